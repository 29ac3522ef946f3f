/* Stand-in for the AppLovin ad SDK: an interstitial request is logged; no ad is served. */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static void show(final Context pContext) {
		Log.i(AppLovinSdk.TAG, "interstitial ad requested (stand-in, none served)");
	}
}
