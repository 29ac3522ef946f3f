package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

import org.andengine.entity.scene.IOnSceneTouchListener;

/**
 * A controller that is driven by touches on the scene it is set on as touch listener.
 */
public abstract class PlayerController extends Controller implements IOnSceneTouchListener {
	//===========================================================
	// Constructors
	//===========================================================
	public PlayerController(GameEngine pGameEngine) {
		super(pGameEngine);
	}
}
