/*
 * Gives each test a racer activity that Robolectric has only created, along with its engine and
 * vertex buffer manager, and stops that engine after the test. Touches go straight into the
 * engine's touch handling. Time passes by calling the engine's update directly in 1/30 s frames,
 * so a test runs on a single thread.
 */
package com.pelnorix.bula;

import com.pelnorix.racer.RacerGameActivity;

import org.andengine.engine.Engine;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The racer, created only (its engine's thread not running), gives the framework its activity and resources. */
@RunWith(RobolectricTestRunner.class)
public abstract class BulaTestBase {
	protected RacerGameActivity app;
	protected Engine engine;
	protected VertexBufferObjectManager vbom;

	@Before
	public void createGame() {
		app = Robolectric.buildActivity(RacerGameActivity.class).create().get();
		engine = app.getEngine();
		vbom = app.getVertexBufferObjectManager();
	}

	@After
	public void stopEngine() {
		engine.stop();
	}

	protected boolean touch(final float x, final float y, final int action) {
		return engine.onTouchEvent(TouchEvent.obtain(x, y, action));
	}

	/** A press at y0 let go at y1. */
	protected void swipe(final float x, final float y0, final float y1) {
		touch(x, y0, TouchEvent.ACTION_DOWN);
		touch(x, y1, TouchEvent.ACTION_UP);
	}

	protected void step(final float seconds) {
		// Frames of 1/30 s are added while their running sum is below seconds, so 0.1 s gives
		// about three updates.
		for (float t = 0; t < seconds; t += 1 / 30f) engine.onUpdate(1 / 30f);
	}
}
