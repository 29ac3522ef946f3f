// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The answer a discovery server sends; implementations need a public no-argument constructor. */
public interface IDiscoveryData {
	void write(DataOutputStream pDataOutputStream) throws IOException;

	void read(DataInputStream pDataInputStream) throws IOException;

	/** A server's IPv4 address (4 bytes) and port. */
	class DefaultDiscoveryData implements IDiscoveryData {
		private byte[] mServerIP;
		private int mServerPort;

		public DefaultDiscoveryData() {
		}

		public DefaultDiscoveryData(final byte[] pServerIP, final int pServerPort) {
			this.mServerIP = pServerIP;
			this.mServerPort = pServerPort;
		}

		public byte[] getServerIP() {
			return this.mServerIP;
		}

		@Override
		public void write(final DataOutputStream pDataOutputStream) throws IOException {
			pDataOutputStream.write(this.mServerIP, 0, 4);
			pDataOutputStream.writeInt(this.mServerPort);
		}

		@Override
		public void read(final DataInputStream pDataInputStream) throws IOException {
			this.mServerIP = new byte[4];
			pDataInputStream.readFully(this.mServerIP);
			this.mServerPort = pDataInputStream.readInt();
		}
	}
}
