// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.util.debug.Debug;

/**
 * A TCP server on a port. start() binds the port (SO_REUSEADDR) at once and then accepts clients on
 * its own daemon thread, one connector each (newClientConnector), each reading on its own thread.
 */
public abstract class SocketServer<CC extends ClientConnector<SocketConnection>> {
	public interface ISocketServerListener {
		void onStarted(SocketServer<?> pSocketServer);

		void onTerminated(SocketServer<?> pSocketServer);

		void onException(SocketServer<?> pSocketServer, Throwable pThrowable);

		class DefaultSocketServerListener implements ISocketServerListener {
			@Override
			public void onStarted(final SocketServer<?> pSocketServer) {
				Debug.d("SocketServer: started on port " + pSocketServer.mPort);
			}

			@Override
			public void onTerminated(final SocketServer<?> pSocketServer) {
				Debug.d("SocketServer: terminated on port " + pSocketServer.mPort);
			}

			@Override
			public void onException(final SocketServer<?> pSocketServer, final Throwable pThrowable) {
				Debug.e(pThrowable);
			}
		}
	}

	protected final CopyOnWriteArrayList<CC> mClientConnectors = new CopyOnWriteArrayList<>();
	private final int mPort;
	private final ISocketServerListener mSocketServerListener;
	private ClientConnector.IClientConnectorListener<SocketConnection> mClientConnectorListener;
	private ServerSocket mServerSocket;
	private Thread mThread;
	private boolean mTerminated;

	/** Drops a connector from mClientConnectors when its connection ends, then tells the listener. */
	private final ClientConnector.IClientConnectorListener<SocketConnection> mConnectorTracker = new ClientConnector.IClientConnectorListener<SocketConnection>() {
		@Override
		public void onStarted(final ClientConnector<SocketConnection> pClientConnector) {
			if (SocketServer.this.mClientConnectorListener != null) {
				SocketServer.this.mClientConnectorListener.onStarted(pClientConnector);
			}
		}

		@Override
		public void onTerminated(final ClientConnector<SocketConnection> pClientConnector) {
			SocketServer.this.mClientConnectors.remove(pClientConnector);
			if (SocketServer.this.mClientConnectorListener != null) {
				SocketServer.this.mClientConnectorListener.onTerminated(pClientConnector);
			}
		}
	};

	public SocketServer(final int pPort, final ISocketServerListener pSocketServerListener) {
		this.mPort = pPort;
		this.mSocketServerListener = pSocketServerListener;
	}

	public void setClientConnectorListener(final ClientConnector.IClientConnectorListener<SocketConnection> pListener) {
		this.mClientConnectorListener = pListener;
	}

	protected abstract CC newClientConnector(SocketConnection pSocketConnection) throws IOException;

	public void start() {
		try {
			this.mServerSocket = new ServerSocket();
			this.mServerSocket.setReuseAddress(true);
			this.mServerSocket.bind(new InetSocketAddress(this.mPort));
		} catch (final IOException e) {
			this.mSocketServerListener.onException(this, e);
			return;
		}
		this.mThread = new Thread(this::acceptClients, "SocketServer:" + this.mPort);
		this.mThread.setDaemon(true);
		this.mThread.start();
	}

	private void acceptClients() {
		this.mSocketServerListener.onStarted(this);
		try {
			while (true) {
				final Socket socket = this.mServerSocket.accept();
				socket.setTcpNoDelay(true);
				final CC clientConnector = this.newClientConnector(new SocketConnection(socket));
				clientConnector.setClientConnectorListener(this.mConnectorTracker);
				this.mClientConnectors.add(clientConnector);
				clientConnector.getConnection().start();
			}
		} catch (final IOException e) {
			if (!this.mServerSocket.isClosed()) {
				this.mSocketServerListener.onException(this, e);
			}
		} finally {
			this.terminate();
		}
	}

	/** Sends to every client; a client whose send fails is terminated and the others still get it. */
	public void sendBroadcastServerMessage(final IServerMessage pServerMessage) throws IOException {
		for (final CC clientConnector : this.mClientConnectors) {
			try {
				clientConnector.sendServerMessage(pServerMessage);
			} catch (final IOException e) {
				clientConnector.terminate();
			}
		}
	}

	/**
	 * Closes the port and every client connection (each reports onTerminated on its own thread). Waits
	 * for the accept thread, since a socket closed while a thread is in accept() stays open until it leaves.
	 */
	public void terminate() {
		synchronized (this) {
			if (this.mTerminated) {
				return;
			}
			this.mTerminated = true;
		}
		try {
			if (this.mServerSocket != null) {
				this.mServerSocket.close();
			}
			if (this.mThread != null && this.mThread != Thread.currentThread()) {
				this.mThread.join();
			}
		} catch (final IOException | InterruptedException e) {
			// Already closed, or given up waiting.
		}
		for (final CC clientConnector : this.mClientConnectors) {
			clientConnector.terminate();
		}
		this.mSocketServerListener.onTerminated(this);
	}
}
