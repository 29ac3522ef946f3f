/*
 * Plays five race rounds through RacerRun and counts AppLovin SDK log lines to check the ad
 * schedule. Each round's results pop up as a HighScoreScene; an interstitial request is logged
 * only after the fifth, and the banner view stays invisible during the race. Backing out of the
 * race to settings must make the banner visible again and log a second showing.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.scene.HighScoreScene;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends RacerRun {
	/**
	 * Counts the log lines under the SDK's tag whose message starts with the given text.
	 */
	private long logged(final String pStart) {
		return ShadowLog.getLogsForTag(AppLovinSdk.TAG).stream().filter(log -> log.msg.startsWith(pStart)).count();
	}

	@Test
	public void everyFifthRoundRequestsAnInterstitialAndTheBannerShowsOnlyInSettings() {
		toRace();
		// The banner view is read from BulaGameActivity's private adView field.
		final View banner = field(mActivity, BulaGameActivity.class, "adView");
		for (int round = 1; round <= 5; round++) {
			until(() -> mRace.getChildScene() instanceof HighScoreScene, 240);
			// Integer division: rounds 1 to 4 give 0 and round 5 gives 1, so the interstitial is
			// requested only once the fifth results are up.
			assertEquals(round / 5, logged("interstitial"));
			assertEquals(View.INVISIBLE, banner.getVisibility());
			// The tap closes the results so the next round starts.
			tap(360, 300);
		}
		// The banner has been shown once so far, and leaving the race adds a second showing.
		assertEquals(1, logged("banner shown"));
		// The first back pauses the race and the second leaves it for settings; one stepped frame
		// lets the change take effect.
		back();
		back();
		step(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(2, logged("banner shown"));
	}
}
