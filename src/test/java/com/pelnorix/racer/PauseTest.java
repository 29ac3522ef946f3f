/*
 * Checks that both the back key and the activity controller's pause stop a running race. Each
 * shows the pause scene in place of the HUD and freezes the lap clock. Play brings the HUD back
 * with the clock running, and Reset restarts the countdown from the waiting announcement.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.racer.scene.SingleScene;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class PauseTest extends RacerRun {
	@Test
	public void backOrPausingShowsThePauseSceneWhosePlayAndResetWork() {
		toRace();
		until(() -> announce().equals("GO!"), 5);
		final Scene pause = GameSceneManager.getPauseScene();
		final Text clock = field(mRace, SingleScene.class, "mTimerText");

		back();
		assertSame(pause, mRace.getChildScene());
		// The pause scene's message is its last child, and text() collapses whitespace, so a line
		// break in the message still matches.
		assertEquals("Game Paused by PLAYER", text((Text) pause.getChildByIndex(pause.getChildCount() - 1)));
		final String stopped = clock.getText().toString();
		// Thirty frames are one simulated second, so a clock that still ran would show a different
		// time.
		step(30);
		assertEquals(stopped, clock.getText().toString());

		tap(440, 198); // Play
		assertSame(mHud, mRace.getChildScene());
		step(30);
		assertNotEquals(stopped, clock.getText().toString());

		mController.pause();
		assertSame(pause, mRace.getChildScene());
		// Pausing also stops the looping sound that starts at GO.
		assertFalse(BulaGameActivity.SOUNDS.get(11).isPlaying());
		tap(360, 198); // Reset
		assertSame(mHud, mRace.getChildScene());
		until(() -> announce().equals("Waiting for all players to be ready"), 4);
		until(() -> announce().equals("On your mark"), 2);
	}
}
