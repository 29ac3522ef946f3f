// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

/**
 * Answers every UDP datagram on its port with onCreateDiscoveryResponse(), written to bytes. start()
 * binds the port (SO_REUSEADDR) at once and then serves on its own daemon thread.
 */
public abstract class SocketServerDiscoveryServer<T extends IDiscoveryData> {
	public interface ISocketServerDiscoveryServerListener<T extends IDiscoveryData> {
		void onStarted(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer);

		void onTerminated(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer);

		void onException(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer, Throwable pThrowable);

		void onDiscovered(SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer, InetAddress pInetAddress, int pPort);
	}

	private final int mPort;
	private final ISocketServerDiscoveryServerListener<T> mListener;
	private DatagramSocket mSocket;
	private Thread mThread;
	private boolean mTerminated;

	public SocketServerDiscoveryServer(final int pPort) {
		// Without a listener, this stub reports nothing, not even exceptions; AndEngine's
		// one-argument constructor falls back to a default listener that logs.
		this(pPort, null);
	}

	public SocketServerDiscoveryServer(final int pPort, final ISocketServerDiscoveryServerListener<T> pListener) {
		this.mPort = pPort;
		this.mListener = pListener;
	}

	protected abstract T onCreateDiscoveryResponse();

	/**
	 * Binding happens here, and a failure is thrown to the caller; AndEngine's discovery server is
	 * a thread whose start() returns at once and reports such failures through onException.
	 */
	public void start() throws SocketException {
		this.mSocket = new DatagramSocket(null);
		this.mSocket.setReuseAddress(true);
		this.mSocket.bind(new InetSocketAddress(this.mPort));
		this.mThread = new Thread(this::serve, "SocketServerDiscoveryServer:" + this.mPort);
		this.mThread.setDaemon(true);
		this.mThread.start();
	}

	private void serve() {
		if (this.mListener != null) {
			this.mListener.onStarted(this);
		}
		try {
			final byte[] buffer = new byte[256];
			while (true) {
				final DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				this.mSocket.receive(request);
				final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				this.onCreateDiscoveryResponse().write(new DataOutputStream(bytes));
				this.mSocket.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), request.getSocketAddress()));
				if (this.mListener != null) {
					this.mListener.onDiscovered(this, request.getAddress(), request.getPort());
				}
			}
		} catch (final IOException | RuntimeException e) {
			if (!this.mSocket.isClosed() && this.mListener != null) {
				this.mListener.onException(this, e);
			}
		} finally {
			this.terminate();
		}
	}

	/** Closes the port and waits for the serving thread, which holds the socket open until it leaves receive(). */
	public void terminate() {
		synchronized (this) {
			if (this.mTerminated) {
				return;
			}
			this.mTerminated = true;
		}
		if (this.mSocket != null) {
			this.mSocket.close();
		}
		if (this.mThread != null && this.mThread != Thread.currentThread()) {
			try {
				this.mThread.join();
			} catch (final InterruptedException e) {
				// Given up waiting.
			}
		}
		if (this.mListener != null) {
			this.mListener.onTerminated(this);
		}
	}
}
