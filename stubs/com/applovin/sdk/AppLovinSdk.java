/* Stand-in for the AppLovin ad SDK: an ad service that can't be had here; it serves no ads. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
	public static final String TAG = "AppLovin";
	private static AppLovinSdk sInstance;

	public static synchronized void initializeSdk(final Context pContext) {
		getInstance(pContext);
	}

	public static synchronized AppLovinSdk getInstance(final Context pContext) {
		if (sInstance == null) {
			sInstance = new AppLovinSdk();
			Log.i(TAG, "SDK initialised (stand-in, no ads are served)");
		}
		return sInstance;
	}
}
