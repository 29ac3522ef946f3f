/*
 * Turns accelerometer readings and touch releases into controller actions. Each acceleration
 * change is sent to the listener as action 0 with the x and y readings, and a finger lifted
 * anywhere on the scene is sent as action 1 with the touch coordinates.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;

public class AccelerationPlayerController extends PlayerController implements IAccelerationListener {
	//===========================================================
	// Constructors
	//===========================================================
	public AccelerationPlayerController(GameEngine pGameEngine) {
		super(pGameEngine);
	}

	//===========================================================
	// Method for/from SuperClass/Interfaces
	//===========================================================
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Notify Listener
		if(mControllerListener != null) mControllerListener.control(this, 0, pAccelerationData.getX(), pAccelerationData.getY());
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only a release counts; any other event, or a release with no listener set, returns false
		// and leaves the touch unhandled.
		if(pSceneTouchEvent.isActionUp() && mControllerListener != null) {
			mControllerListener.control(this, 1, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return true;
		}

		return false;
	}
}
