/*
 * Forwards analog on-screen joystick movement and scene touch releases to the controller listener.
 * Each joystick change is sent as action 0 with its x and y values, and a lifted touch is sent as
 * action 1 with its scene coordinates.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class JoystickPlayerController extends PlayerController implements AnalogOnScreenControl.IAnalogOnScreenControlListener {
	//===========================================================
	// Constructors
	//===========================================================
	public JoystickPlayerController(GameEngine pGameEngine) {
		super(pGameEngine);
	}

	//===========================================================
	// Methods
	//===========================================================
	@Override
	public void onControlChange(BaseOnScreenControl pBaseOnScreenControl,
			float pValueX, float pValueY){
		// Notify Listener
		if(mControllerListener != null) mControllerListener.control(this, 0, pValueX, pValueY);
	}
	
	/**
	 * Clicks on the joystick are ignored.
	 */
	@Override
	public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// With no listener set, even a release returns false, so the touch is reported as
		// unhandled.
		if(pSceneTouchEvent.isActionUp() && mControllerListener != null)
			mControllerListener.control(this, 1, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		else return false;

		return true;
	}
}
