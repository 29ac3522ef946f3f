/* Stand-in for AndEngine's SystemUtils. */
package org.andengine.util.system;

import android.content.Context;
import android.os.Build;

public class SystemUtils {
	public static boolean isAndroidVersionOrHigher(final int pBuildVersionCode) { return Build.VERSION.SDK_INT >= pBuildVersionCode; }

	public static boolean hasSystemFeature(final Context pContext, final String pFeature) throws SystemUtilsException {
		return pContext.getPackageManager().hasSystemFeature(pFeature);
	}

	public static class SystemUtilsException extends Exception { }
}
