/*
 * Builds RacerGameActivity with a Robolectric ActivityController and checks what creation sets up:
 * the logo scene, a 720 by 396 camera fixed in landscape, fonts, tiled textures, sounds, the pause
 * scene and the network race scene. One test resumes the activity to see the engine's own update
 * thread running at roughly its frame rate. The other test only creates the activity and calls
 * engine.onUpdate by hand to time the logo's hand-over to the title. tearDown stops the engine
 * after either test.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.scene.LogoScene;
import com.pelnorix.bula.scene.TitleScene;
import com.pelnorix.racer.scene.NetworkScene;

import java.util.concurrent.atomic.AtomicInteger;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.ScreenOrientation;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	private ActivityController<RacerGameActivity> mController;

	@After
	public void tearDown() {
		// Stops the engine, whose update thread runs once the activity has been resumed.
		mController.get().getEngine().stop();
	}

	@Test
	public void gameStartsWithItsEngineResourcesAndScenes() throws InterruptedException {
		mController = Robolectric.buildActivity(RacerGameActivity.class).create();
		final Engine engine = mController.get().getEngine();
		assertTrue(engine.getScene() instanceof LogoScene);
		assertEquals(720f, engine.getCamera().getWidth(), 0f);
		assertEquals(396f, engine.getCamera().getHeight(), 0f);
		assertSame(ScreenOrientation.LANDSCAPE_FIXED, engine.getEngineOptions().getScreenOrientation());
		// Fonts 0 to 2 and sounds 10 to 13 must have been loaded by the time onCreate returns.
		for (int i = 0; i < 3; i++) assertNotNull(Fonts.get(i));
		// Tile counts of two tiled textures, as the game's atlases lay them out.
		assertEquals(13, BulaGameActivity.TILED_TEXTURES.get(2).getTileCount());
		assertEquals(6, BulaGameActivity.TILED_TEXTURES.get(1).getTileCount());
		for (int i = 10; i < 14; i++) assertNotNull(BulaGameActivity.SOUNDS.get(i));
		assertNotNull(GameSceneManager.getPauseScene());
		assertTrue(GameSceneManager.getScene(4) instanceof NetworkScene);

		// Resuming starts the engine's update thread at the game's 30 frames a second.
		assertFalse(engine.isRunning());
		// The engine is not running after create, only after start and resume.
		mController.start().resume();
		assertTrue(engine.isRunning());
		final AtomicInteger frames = new AtomicInteger();
		engine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) { frames.incrementAndGet(); }

			@Override
			public void reset() { }
		});
		// One second of real time, with a handler that counts each update.
		Thread.sleep(1000);
		// A loose band around 30 frames, so that a slow or busy test machine still passes.
		assertTrue("frames in a second: " + frames.get(), frames.get() >= 5 && frames.get() < 45);
	}

	@Test
	public void logoMovesOnToTitleAfterItsEffects() {
		// Created but not resumed: the engine's thread is not running, so the test steps it.
		mController = Robolectric.buildActivity(RacerGameActivity.class).create();
		final Engine engine = mController.get().getEngine();
		// 75 frames at 1/30 s is 2.5 s and the logo is still showing; 12 more frames bring the
		// total to 2.9 s, by which time the title has replaced it.
		for (int i = 0; i < 75; i++) engine.onUpdate(1 / 30f);
		assertTrue(engine.getScene() instanceof LogoScene);
		for (int i = 0; i < 12; i++) engine.onUpdate(1 / 30f);
		assertTrue(engine.getScene() instanceof TitleScene);
		// The title is the scene registered as 1.
		assertSame(GameSceneManager.getScene(1), engine.getScene());
	}
}
