/*
 * Checks the back key through RacerRun. In a race, back first opens the pause scene and then goes
 * to the race's back scene, settings. Back in settings shuts every registered scene down and
 * finishes the activity, which the test sees through an extra scene, registered under id 7, that
 * counts its onShutDown calls. On the results popup, back closes the popup, puts the HUD back and
 * lets the next round start.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.pelnorix.bula.scene.BulaScene;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.scene.HighScoreScene;

import org.junit.Test;

public class BackTest extends RacerRun {
	@Test
	public void backGoesToTheBackSceneOrShutsEverySceneDownAndFinishes() {
		// A one-element array so the anonymous scene can increase the count.
		final int[] shutDowns = new int[1];
		GameSceneManager.registerScene(new BulaScene() {
			@Override public void onDisplayScene() { }
			@Override public void onLeaveScene() { }
			@Override public void onShutDown() { shutDowns[0]++; }
		}, 7, -1, -1);
		try {
			toRace();
			back(); // the race pauses first
			assertSame(GameSceneManager.getPauseScene(), mRace.getChildScene());
			back();
			step(1);
			assertTrue(isOn(3)); // the race's back scene
			assertFalse(mActivity.isFinishing());
			back(); // settings has none
			// The extra scene was shut down exactly once, as part of shutting down every scene.
			assertEquals(1, shutDowns[0]);
			assertTrue(mActivity.isFinishing());
		} finally {
			// Id 7 is removed from GameSceneManager's static sceneInfo by reflection, so later
			// tests do not find the extra scene.
			this.<SparseArray<?>>field(null, GameSceneManager.class, "sceneInfo").remove(7);
		}
	}

	@Test
	public void backOnTheResultsClosesThemAndTheNextRoundStarts() {
		toRace();
		// Waits until the first round's results are shown.
		until(() -> mRace.getChildScene() instanceof HighScoreScene, 240);
		back();
		// The HUD is the race's child scene again and the race, scene 4, is still showing.
		assertSame(mHud, mRace.getChildScene());
		assertTrue(isOn(4));
		// The next round begins with its "On your mark" announcement.
		until(() -> announce().equals("On your mark"), 4);
	}
}
