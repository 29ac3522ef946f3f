/*
 * Checks whether Bluetooth is available, keeping the first result of isSupported in a static
 * field.
 */
package org.andengine.extension.multiplayer.protocol.util;

import android.content.Context;
import android.os.Build;

import org.andengine.util.system.SystemUtils;

public class Bluetooth {
    /**
     * Null until the first isSupported call.
     */
    private static Boolean SUPPORTED = null;

    public static boolean isSupported(final Context pContext) {
        if(SUPPORTED == null) {
            try {
                SUPPORTED = SystemUtils.isAndroidVersionOrHigher(Build.VERSION_CODES.ECLAIR_MR1) && SystemUtils.hasSystemFeature(pContext, "android.hardware.bluetooth");
            } catch (SystemUtils.SystemUtilsException e) {
                e.printStackTrace();
                // A failed feature lookup is stored as unsupported, so later calls do not retry
                // it.
                SUPPORTED = false;
            }
        }
        return SUPPORTED;
    }

    /**
     * Checks only the Android version, without the stored result or the feature lookup.
     */
    public static boolean isSupportedByAndroidVersion() {
        return SystemUtils.isAndroidVersionOrHigher(Build.VERSION_CODES.ECLAIR_MR1);
    }
}
