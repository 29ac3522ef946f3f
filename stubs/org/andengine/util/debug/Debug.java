/* Stand-in for AndEngine's Debug: logs through android.util.Log with the tag "AndEngine". */
package org.andengine.util.debug;

import android.util.Log;

/**
 * Logs every call; AndEngine's Debug filters by a settable level.
 */
public class Debug {
	private static final String TAG = "AndEngine";

	public static void d(final String pMessage) { Log.d(TAG, pMessage); }
	public static void w(final String pMessage) { Log.w(TAG, pMessage); }
	public static void e(final String pMessage) { Log.e(TAG, pMessage); }
	public static void e(final String pMessage, final Throwable pThrowable) { Log.e(TAG, pMessage, pThrowable); }
	public static void e(final Throwable pThrowable) { Log.e(TAG, String.valueOf(pThrowable), pThrowable); }
}
