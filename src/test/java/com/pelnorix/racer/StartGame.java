package com.pelnorix.racer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: Robolectric launches the game and lets it run for -Drun.seconds. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() throws InterruptedException {
		Robolectric.buildActivity(RacerGameActivity.class).setup();
		final long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 10);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
