/* Stand-in for the AppLovin ad SDK: the banner view exists and is shown or hidden; no ad is served. */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	public AppLovinAdView(final AppLovinSdk pSdk, final AppLovinAdSize pSize, final Context pContext) {
		super(pContext);
	}

	public void loadNextAd() {
		Log.i(AppLovinSdk.TAG, "banner ad requested (stand-in, none served)");
	}

	@Override
	public void setVisibility(final int pVisibility) {
		super.setVisibility(pVisibility);
		Log.i(AppLovinSdk.TAG, "banner " + (pVisibility == VISIBLE ? "shown" : "hidden"));
	}
}
