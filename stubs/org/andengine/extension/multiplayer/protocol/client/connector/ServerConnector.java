// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.client.connector;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.shared.Connector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

/** The client's end of its connection to the server: handles server messages, sends client messages. */
public class ServerConnector<T extends SocketConnection> extends Connector<T, IServerMessageHandler<T>> {
	public interface IServerConnectorListener<T extends SocketConnection> {
		void onStarted(ServerConnector<T> pServerConnector);

		void onTerminated(ServerConnector<T> pServerConnector);
	}

	private final IServerConnectorListener<T> mServerConnectorListener;

	public ServerConnector(final T pConnection, final IServerConnectorListener<T> pServerConnectorListener) {
		super(pConnection);
		this.mServerConnectorListener = pServerConnectorListener;
	}

	public void registerServerMessage(final short pFlag, final Class<? extends IServerMessage> pMessageClass,
			final IServerMessageHandler<T> pHandler) {
		this.registerMessage(pFlag, pMessageClass, pHandler);
	}

	public void sendClientMessage(final IClientMessage pClientMessage) throws IOException {
		this.getConnection().sendMessage(pClientMessage);
	}

	@Override
	protected void onHandleMessage(final IServerMessageHandler<T> pHandler, final IMessage pMessage) throws IOException {
		pHandler.onHandleMessage(this, (IServerMessage) pMessage);
	}

	@Override
	public void onStarted(final SocketConnection pConnection) {
		if (this.mServerConnectorListener != null) {
			this.mServerConnectorListener.onStarted(this);
		}
	}

	@Override
	public void onTerminated(final SocketConnection pConnection) {
		if (this.mServerConnectorListener != null) {
			this.mServerConnectorListener.onTerminated(this);
		}
	}
}
