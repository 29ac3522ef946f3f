// Stands in for AndEngine's multiplayer extension (written for this project from its callers).
package org.andengine.extension.multiplayer.protocol.exception;

public class WifiException extends Exception {
	private static final long serialVersionUID = 1L;

	public WifiException(final String pMessage) {
		super(pMessage);
	}

	public WifiException(final Throwable pCause) {
		super(pCause);
	}
}
