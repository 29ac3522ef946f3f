/*
 * Tests extend this class and move the game only through its helpers. step and until call the
 * engine's onUpdate in fixed 1/30 s frames, touch, tap and swipe feed touch events in scene
 * coordinates, and field reads private members by reflection. The race scene and its HUD are
 * fetched once per test in startGame. stopGame resets the static state kept by GameSceneManager,
 * GameEngine and RacerGameEngine, so no test's settings or scenes leak into the next.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;

import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.racer.scene.NetworkScene;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts RacerGameActivity with Wi-Fi off, stops its update thread and lets the tests step and touch it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RacerRun {
	protected ActivityController<RacerGameActivity> mController;
	protected RacerGameActivity mActivity;
	protected Engine mEngine;
	protected NetworkScene mRace;
	/** The joystick's scene, which also holds the race's announcement. */
	protected Scene mHud;

	@Before
	public void startGame() {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		mController = Robolectric.buildActivity(RacerGameActivity.class).setup();
		mActivity = mController.get();
		mEngine = mActivity.getEngine();
		// With the engine's own thread stopped, game time passes only when a test steps it, which
		// keeps results repeatable.
		mEngine.stop();
		mRace = (NetworkScene) GameSceneManager.getScene(4);
		// At setup the race scene's child is the HUD; pause and popup scenes later replace it, and
		// tests detect this by comparing against this reference.
		mHud = mRace.getChildScene();
	}

	@After
	public void stopGame() {
		mEngine.stop();
		GameSceneManager.registerPauseListener(null);
		// These static scene references would otherwise carry a pause or popup scene into the next
		// test; a missing field fails as an AssertionError.
		for (final String name : new String[] { "mPopupScene", "mTempScene" }) {
			try {
				final Field field = GameSceneManager.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			} catch (final ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// Restores the 2 players and 2 laps that toRace and the settings tests change.
		GameEngine.PlayerCount = 2;
		RacerGameEngine.mLaps = 2;
	}

	protected void step(final int pFrames) {
		// Each call is one frame of 1/30 s, so 30 frames make one simulated second.
		for (int i = 0; i < pFrames; i++) mEngine.onUpdate(1 / 30f);
	}

	/** Steps until the condition holds; fails after the given simulated seconds. */
	protected void until(final BooleanSupplier pCondition, final int pSeconds) {
		// The condition is checked before each frame, so one already true costs no step; with
		// pSeconds 2, at most 60 frames run and the assert fires when a 61st would be needed.
		for (int i = 0; !pCondition.getAsBoolean(); i++) {
			assertTrue("not within " + pSeconds + " s", i < pSeconds * 30);
			mEngine.onUpdate(1 / 30f);
		}
	}

	protected boolean touch(final float pX, final float pY, final int pAction) {
		return mEngine.onTouchEvent(TouchEvent.obtain(pX, pY, pAction));
	}

	protected void tap(final float pX, final float pY) {
		touch(pX, pY, TouchEvent.ACTION_DOWN);
		touch(pX, pY, TouchEvent.ACTION_UP);
	}

	protected void swipe(final float pX, final float pY, final float pDY) {
		touch(pX, pY, TouchEvent.ACTION_DOWN);
		// Only down and up are sent, with no move between; the touched dial reacts to the vertical
		// distance pDY.
		touch(pX, pY + pDY, TouchEvent.ACTION_UP);
	}

	protected boolean isOn(final int pScene) {
		return mEngine.getScene() == GameSceneManager.getScene(pScene);
	}

	/** Title, then discovery (no Wi-Fi: moves on after 5 s), then settings, each displayed. */
	protected void toSettings() {
		until(() -> isOn(1), 4);
		tap(100, 250);
		until(() -> isOn(3), 6);
		step(1);
	}

	/** From settings into a race of one lap (the laps dial "04" swiped down three times) and three cars. */
	protected void toRace() {
		toSettings();
		for (int i = 0; i < 3; i++) swipe(265, 208, -20);
		// One upward swipe raises the players dial from its default 2 to 3.
		swipe(240, 119, 20);
		tap(600, 30);
		step(1);
	}

	protected void back() {
		mActivity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected RacerGameEngine engine() {
		return (RacerGameEngine) mRace.getGameEngine();
	}

	protected Text announcement() {
		// The announcement is the HUD's last child, so anything attached to the HUD after it would
		// break this lookup.
		return (Text) mHud.getChildByIndex(mHud.getChildCount() - 1);
	}

	protected String announce() {
		return text(announcement());
	}

	protected static String text(final Text pText) {
		// Runs of whitespace, line breaks included, become one space, so wrapped text compares as
		// a single line.
		return pText.getText().toString().replaceAll("\\s+", " ");
	}

	protected static int argb(final Color pColor) {
		// Packs the 0 to 1 float channels into 0xAARRGGBB; for example, opaque pure red gives
		// 0xFFFF0000.
		return Math.round(pColor.getAlpha() * 255) << 24 | Math.round(pColor.getRed() * 255) << 16
				| Math.round(pColor.getGreen() * 255) << 8 | Math.round(pColor.getBlue() * 255);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(final Object pObject, final Class<?> pClass, final String pName) {
		try {
			final Field field = pClass.getDeclaredField(pName);
			field.setAccessible(true);
			return (T) field.get(pObject);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
