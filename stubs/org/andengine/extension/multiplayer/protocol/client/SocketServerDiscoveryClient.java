// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.client;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

/**
 * Sends one UDP request from its local port to the given (broadcast) address and server port, and
 * reports the first answer (read into a new instance of the class given) or the timeout. Runs on its
 * own daemon thread; the socket is closed when that ends or on terminate().
 */
public class SocketServerDiscoveryClient<T extends IDiscoveryData> {
	public interface ISocketServerDiscoveryClientListener<T extends IDiscoveryData> {
		void onDiscovery(SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, T pDiscoveryData);

		void onTimeout(SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, SocketTimeoutException pSocketTimeoutException);

		void onException(SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, Throwable pThrowable);
	}

	private final InetAddress mDiscoveryAddress;
	private final int mServerPort;
	private final int mLocalPort;
	private final Class<? extends T> mDiscoveryDataClass;
	private final ISocketServerDiscoveryClientListener<T> mListener;
	private int mTimeout;
	private DatagramSocket mSocket;
	private boolean mTerminated;

	public SocketServerDiscoveryClient(final byte[] pDiscoveryIPAddress, final int pServerPort, final int pLocalPort,
			final Class<? extends T> pDiscoveryDataClass, final ISocketServerDiscoveryClientListener<T> pListener)
			throws UnknownHostException {
		this.mDiscoveryAddress = InetAddress.getByAddress(pDiscoveryIPAddress);
		this.mServerPort = pServerPort;
		this.mLocalPort = pLocalPort;
		this.mDiscoveryDataClass = pDiscoveryDataClass;
		this.mListener = pListener;
	}

	/** In milliseconds; 0 (the default) waits for ever. */
	public void setTimeout(final int pTimeout) {
		this.mTimeout = pTimeout;
	}

	public void discoverAsync() {
		final Thread thread = new Thread(this::discover, "SocketServerDiscoveryClient:" + this.mLocalPort);
		thread.setDaemon(true);
		thread.start();
	}

	private void discover() {
		try {
			final DatagramSocket socket;
			synchronized (this) {
				if (this.mTerminated) {
					return;
				}
				socket = this.mSocket = new DatagramSocket(null);
			}
			socket.setReuseAddress(true);
			socket.setBroadcast(true);
			socket.setSoTimeout(this.mTimeout);
			socket.bind(new InetSocketAddress(this.mLocalPort));
			socket.send(new DatagramPacket(new byte[] { 0 }, 1, this.mDiscoveryAddress, this.mServerPort));
			final DatagramPacket answer = new DatagramPacket(new byte[256], 256);
			socket.receive(answer);
			final T discoveryData = this.mDiscoveryDataClass.getDeclaredConstructor().newInstance();
			discoveryData.read(new DataInputStream(new ByteArrayInputStream(answer.getData(), answer.getOffset(), answer.getLength())));
			this.mListener.onDiscovery(this, discoveryData);
		} catch (final SocketTimeoutException e) {
			if (!this.isTerminated()) {
				this.mListener.onTimeout(this, e);
			}
		} catch (final Exception e) {
			if (!this.isTerminated()) {
				this.mListener.onException(this, e);
			}
		} finally {
			this.terminate();
		}
	}

	private synchronized boolean isTerminated() {
		return this.mTerminated;
	}

	public synchronized void terminate() {
		this.mTerminated = true;
		if (this.mSocket != null) {
			this.mSocket.close();
		}
	}
}
