/*
 * Checks the title scene. It appears within 4 s and plays its intro sound. Tapping either logo
 * starts a VIEW intent for the publisher search and stays on the title, while a tap elsewhere
 * moves to scene 2 without starting any activity.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnorix.bula.scene.TitleScene;

import org.andengine.audio.sound.Sound;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class TitleTest extends RacerRun {
	@Test
	public void titlePlaysItsMusicOpensTheStoreFromItsLogosAndMovesOnOnATouch() {
		until(() -> isOn(1), 4);
		step(1);
		assertTrue(this.<Sound>field(mEngine.getScene(), TitleScene.class, "mIntroSound").isPlaying());

		final ShadowActivity activity = shadowOf(mActivity);
		for (final float[] logo : new float[][] { { 360, 326 }, { 610, 111 } }) { // head2head, then H2H
			tap(logo[0], logo[1]);
			// getNextStartedActivity takes each intent off the queue, so the final null check sees
			// only what the last tap started.
			final Intent intent = activity.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://search?q=pub:SamplePublisher", intent.getDataString());
			step(1);
			assertTrue(isOn(1));
		}

		tap(100, 250);
		step(1);
		assertTrue(isOn(2));
		assertNull(activity.getNextStartedActivity());
	}
}
