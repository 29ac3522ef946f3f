// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.andengine.util.debug.Debug;

/** What client and server connectors share: reading registered messages and handing them to their handlers. */
public abstract class Connector<T extends SocketConnection, H> implements SocketConnection.IConnectionListener {
	private final T mConnection;
	private final MessagePool<IMessage> mMessagePool = new MessagePool<>();
	private final Map<Short, H> mHandlers = new ConcurrentHashMap<>();

	protected Connector(final T pConnection) {
		this.mConnection = pConnection;
		pConnection.setConnectionListener(this);
	}

	public T getConnection() {
		return this.mConnection;
	}

	public void terminate() {
		this.mConnection.terminate();
	}

	protected void registerMessage(final short pFlag, final Class<? extends IMessage> pMessageClass, final H pHandler) {
		this.mMessagePool.registerMessage(pFlag, pMessageClass);
		this.mHandlers.put(pFlag, pHandler);
	}

	protected abstract void onHandleMessage(H pHandler, IMessage pMessage) throws IOException;

	@Override
	public void onMessage(final short pFlag, final DataInputStream pDataInputStream) throws IOException {
		final H handler = this.mHandlers.get(pFlag);
		if (handler == null) {
			throw new IOException("No message registered for flag " + pFlag);
		}
		final IMessage message = this.mMessagePool.obtainMessage(pFlag);
		try {
			message.read(pDataInputStream);
			this.onHandleMessage(handler, message);
		} catch (final RuntimeException e) {
			// A fault in a handler is logged, and reading goes on with the next message.
			Debug.e(e);
		} finally {
			this.mMessagePool.recycleMessage(message);
		}
	}
}
