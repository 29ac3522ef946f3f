/*
 * Base for input sources that report actions to a single IControllerListener. control forwards an
 * action code and two values with this controller as the source, and does nothing while no
 * listener is set. The GameEngine constructor leaves the listener unset until
 * setControllerListener is called, and the listener constructor leaves mGameEngine null.
 * enableTurn, onEnable and onDisable are empty hooks for subclasses, and the index and name are
 * plain labels kept for callers.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

public abstract class Controller {
	//===========================================================
	// Fields
	//===========================================================
	protected GameEngine mGameEngine;
	/**
	 * Public, so it can be replaced directly as well as through the setter.
	 */
	public IControllerListener mControllerListener;
	private int mIndex;
	private String mName;

	
	//===========================================================
	// Constructors
	//===========================================================
	public Controller(GameEngine pGameEngine) {
		mGameEngine = pGameEngine;
	}
	public Controller(IControllerListener pControllerListener) {
		mControllerListener = pControllerListener;
	}
	
	public void setControllerListener(IControllerListener pControllerListener) {
		mControllerListener = pControllerListener;
	}
	
	public IControllerListener getControllerListener() {
		return mControllerListener;
	}
	
	//===========================================================
	// Method for/from SuperClass/Interfaces
	//===========================================================
	public void control(int pAction, float pValueX, float pValueY) {
		if(mControllerListener != null) mControllerListener.control(this, pAction, pValueX, pValueY);
	}

	public void enableTurn() { }

	public void onEnable() { }

	public void onDisable() { }

	//===========================================================
	// Methods
	//===========================================================
	public void setIndex(int pIndex) { mIndex = pIndex; }
	public int getIndex() { return mIndex; }
	public void setName(String pName) { mName = pName; }
	public String getName() { return mName; }
}
