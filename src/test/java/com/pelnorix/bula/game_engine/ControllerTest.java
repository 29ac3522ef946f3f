/*
 * Drives each kind of controller with its own input and checks the actions it reports, through a
 * listener that logs every call as control(_,action,x,y). The steps share one engine, a 720 x 396
 * camera and one scene. Each step therefore replaces the scene's touch listener, and assertLog
 * empties the log for the next step.
 */
package com.pelnorix.bula.game_engine;

import static org.andengine.input.touch.TouchEvent.ACTION_DOWN;
import static org.andengine.input.touch.TouchEvent.ACTION_MOVE;
import static org.andengine.input.touch.TouchEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;

import com.pelnorix.bula.game_engine.controller.AccelerationPlayerController;
import com.pelnorix.bula.game_engine.controller.ButtonController;
import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.controller.GridTouchController;
import com.pelnorix.bula.game_engine.controller.IControllerListener;
import com.pelnorix.bula.game_engine.controller.JoystickPlayerController;
import com.pelnorix.bula.game_engine.controller.SwipePlayerController;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
	private final List<String> mLog = new ArrayList<>();
	private final Camera mCamera = new Camera(0, 0, 720, 396);
	private final Engine mEngine = new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, null, mCamera));
	private final Scene mScene = new Scene();

	/**
	 * Hooks the logging listener onto a controller and hands the controller back, so construction
	 * and wiring fit in one expression.
	 */
	private <T extends Controller> T listened(final T pController) {
		pController.setControllerListener(Parts.rec(IControllerListener.class, mLog));
		return pController;
	}

	private void touch(final float pX, final float pY, final int pAction) {
		mEngine.onTouchEvent(TouchEvent.obtain(pX, pY, pAction));
	}

	private void assertLog(final String pExpected) {
		assertEquals(pExpected, mLog.toString());
		mLog.clear();
	}

	@Test
	public void eachControllerTurnsItsInputIntoActions() {
		mEngine.setScene(mScene);
		final AccelerationPlayerController tilt = listened(new AccelerationPlayerController(null));
		tilt.onAccelerationChanged(new AccelerationData(0.5f, -0.25f));
		mScene.setOnSceneTouchListener(tilt);
		touch(10, 20, ACTION_DOWN);
		touch(10, 20, ACTION_UP);
		// Tilt reports action 0 with the sensor's x and y. The press logs nothing, and the release
		// reports action 1 at the touch point.
		assertLog("[control(_,0,0.5,-0.25), control(_,1,10.0,20.0)]");

		mScene.setOnSceneTouchListener(listened(new SwipePlayerController(null)));
		touch(100, 50, ACTION_DOWN);
		touch(130, 40, ACTION_MOVE);
		touch(160, 20, ACTION_UP);
		// Only the end minus the start counts: (160 - 100, 20 - 50) is (60, -30), and the move in
		// between is ignored.
		assertLog("[control(_,1,60.0,-30.0)]");

		// 3 columns by 4 rows over 300 x 200: a touch at (250, 120) is in column 2, row 2.
		listened(new GridTouchController(null, 4, 3, 300, 200)).control(0, 250, 120);
		// Cells are 300 / 3 = 100 wide and 200 / 4 = 50 high, so 250 falls in cell 2 one way and
		// 120 falls in cell 2 the other way.
		assertLog("[control(_,1,2.0,2.0)]");

		// The stick as the racer joins it: its on-screen control as child scene, the controller as scene listener.
		final JoystickPlayerController stick = listened(new JoystickPlayerController(null));
		final TextureRegion region = new TextureRegion(null, 0, 0, 64, 64);
		mScene.setChildScene(new AnalogOnScreenControl(100, 100, mCamera, region, region, 0.05f, null, stick));
		mScene.setOnSceneTouchListener(stick);
		touch(132, 84, ACTION_DOWN);
		touch(132, 84, ACTION_UP);
		touch(400, 300, ACTION_UP);
		// Pressing the stick reports action 0 with its offset, and letting go reports action 0 at
		// (0, 0). A release away from the stick reaches the scene listener as action 1 with scene
		// coordinates.
		assertLog("[control(_,0,1.0,-0.5), control(_,0,0.0,0.0), control(_,1,400.0,300.0)]");

		mScene.clearChildScene();
		final ButtonController buttons = listened(new ButtonController(null, new TextureRegion(null, 0, 0, 40, 40),
				new Font(null, null, Typeface.DEFAULT, 20, true, 0), new String[] { "A", "B" }, new float[] { 50, 150 }, null));
		buttons.setControlToScene(mCamera);
		mScene.setOnSceneTouchListener(buttons);
		touch(150, 20, ACTION_DOWN);
		touch(150, 20, ACTION_UP);
		touch(400, 300, ACTION_UP);
		// Button B, at x 150, reports action 2 with (1, 0) when pressed and (0, 0) when released.
		// A release elsewhere is action 0 with its coordinates.
		assertLog("[control(_,2,1.0,0.0), control(_,2,0.0,0.0), control(_,0,400.0,300.0)]");
	}
}
