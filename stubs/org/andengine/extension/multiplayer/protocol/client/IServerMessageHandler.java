// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.client;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public interface IServerMessageHandler<T extends SocketConnection> {
	void onHandleMessage(ServerConnector<T> pServerConnector, IServerMessage pServerMessage) throws IOException;
}
