// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

/**
 * A TCP socket carrying messages (a short flag, then the message's data). Once started it reads on
 * its own daemon thread, and all listener callbacks arrive on that thread: onStarted first, then
 * one onMessage per message, then onTerminated once the socket ends (closed here or by the peer).
 */
public class SocketConnection {
	public interface IConnectionListener {
		void onStarted(SocketConnection pConnection);

		void onMessage(short pFlag, DataInputStream pDataInputStream) throws IOException;

		void onTerminated(SocketConnection pConnection);
	}

	private final Socket mSocket;
	private final DataInputStream mDataInputStream;
	private final DataOutputStream mDataOutputStream;
	private IConnectionListener mConnectionListener;

	public SocketConnection(final Socket pSocket) throws IOException {
		this.mSocket = pSocket;
		this.mDataInputStream = new DataInputStream(new BufferedInputStream(pSocket.getInputStream()));
		this.mDataOutputStream = new DataOutputStream(new BufferedOutputStream(pSocket.getOutputStream()));
	}

	public Socket getSocket() {
		return this.mSocket;
	}

	public void setConnectionListener(final IConnectionListener pConnectionListener) {
		this.mConnectionListener = pConnectionListener;
	}

	public void start() {
		final Thread thread = new Thread(this::read, "SocketConnection " + this.mSocket.getRemoteSocketAddress());
		thread.setDaemon(true);
		thread.start();
	}

	private void read() {
		try {
			this.mConnectionListener.onStarted(this);
			while (true) {
				this.mConnectionListener.onMessage(this.mDataInputStream.readShort(), this.mDataInputStream);
			}
		} catch (final IOException e) {
			// End of stream, closed socket or an unreadable message: the connection is over.
		} finally {
			this.terminate();
			this.mConnectionListener.onTerminated(this);
		}
	}

	public void sendMessage(final IMessage pMessage) throws IOException {
		synchronized (this.mDataOutputStream) {
			pMessage.write(this.mDataOutputStream);
			this.mDataOutputStream.flush();
		}
	}

	/** Closes the socket; a started connection then reports onTerminated on its own thread. */
	public void terminate() {
		try {
			this.mSocket.close();
		} catch (final IOException e) {
			// Already closed.
		}
	}
}
