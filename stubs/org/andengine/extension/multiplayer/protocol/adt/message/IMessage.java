// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IMessage {
	short getFlag();

	/** Reads the message's own data; the flag has already been read. */
	void read(DataInputStream pDataInputStream) throws IOException;

	/** Writes the flag, then the message's own data. */
	void write(DataOutputStream pDataOutputStream) throws IOException;
}
