// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public interface IClientMessageHandler<T extends SocketConnection> {
	void onHandleMessage(ClientConnector<T> pClientConnector, IClientMessage pClientMessage) throws IOException;
}
