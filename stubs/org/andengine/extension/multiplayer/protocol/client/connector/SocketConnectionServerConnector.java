// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.client.connector;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionServerConnector extends ServerConnector<SocketConnection> {
	public interface ISocketConnectionServerConnectorListener extends IServerConnectorListener<SocketConnection> {
	}

	public SocketConnectionServerConnector(final SocketConnection pSocketConnection,
			final ISocketConnectionServerConnectorListener pListener) throws IOException {
		super(pSocketConnection, pListener);
	}
}
