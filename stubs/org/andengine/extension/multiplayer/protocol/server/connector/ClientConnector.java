// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.server.connector;

import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.shared.Connector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;

/** The server's end of one client's connection: handles client messages, sends server messages. */
public class ClientConnector<T extends SocketConnection> extends Connector<T, IClientMessageHandler<T>> {
	public interface IClientConnectorListener<T extends SocketConnection> {
		void onStarted(ClientConnector<T> pClientConnector);

		void onTerminated(ClientConnector<T> pClientConnector);
	}

	private IClientConnectorListener<T> mClientConnectorListener;

	public ClientConnector(final T pConnection) {
		super(pConnection);
	}

	/**
	 * This stub keeps a single listener, replaced by each call; AndEngine's connectors keep a list
	 * of listeners that callers add to and remove from.
	 */
	public void setClientConnectorListener(final IClientConnectorListener<T> pClientConnectorListener) {
		this.mClientConnectorListener = pClientConnectorListener;
	}

	public void registerClientMessage(final short pFlag, final Class<? extends IClientMessage> pMessageClass,
			final IClientMessageHandler<T> pHandler) {
		this.registerMessage(pFlag, pMessageClass, pHandler);
	}

	public void sendServerMessage(final IServerMessage pServerMessage) throws IOException {
		this.getConnection().sendMessage(pServerMessage);
	}

	@Override
	protected void onHandleMessage(final IClientMessageHandler<T> pHandler, final IMessage pMessage) throws IOException {
		pHandler.onHandleMessage(this, (IClientMessage) pMessage);
	}

	@Override
	public void onStarted(final SocketConnection pConnection) {
		if (this.mClientConnectorListener != null) {
			this.mClientConnectorListener.onStarted(this);
		}
	}

	@Override
	public void onTerminated(final SocketConnection pConnection) {
		if (this.mClientConnectorListener != null) {
			this.mClientConnectorListener.onTerminated(this);
		}
	}
}
