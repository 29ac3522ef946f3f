package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

public class GridTouchController extends Controller{
	//===========================================================
	// Fields
	//===========================================================
	private int mRow, mCol;
	private float mWidth, mHeight;

	//===========================================================
	// Constructors
	//===========================================================
	public GridTouchController(GameEngine pGameEngine, int row, int col, float width, float height) {
		super(pGameEngine);
		mRow = row; mCol = col;
		mWidth = width; mHeight = height;
	}

	//===========================================================
	// Methods from SuperClass/Interfaces
	//===========================================================
	@Override
	public void control(int pAction, float pTouchAreaLocalX, float pTouchAreaLocalY){
		// Convert the touch position to a grid cell
		float x = (float)Math.floor((pTouchAreaLocalX / mWidth) * mCol), y = (float)Math.floor((pTouchAreaLocalY / mHeight) * mRow);
		// The incoming pAction is ignored and 1 is always sent. For example, a width of 300 with 3
		// columns maps x 250 to floor(2.5) = 2. A touch exactly at the width maps to mCol.
		if(mControllerListener != null) mControllerListener.control(this, 1, x, y);
	}
}
