/*
 * Turns one touch gesture into a swipe: the down position is stored, moves are ignored, and on
 * release the listener gets action 1 with the displacement from the down point to the release
 * point.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class SwipePlayerController extends PlayerController{

    /**
     * Start point kept between events. For example, a down at (100, 200) and an up at (160, 150)
     * send (60, -50). A release with no earlier down measures from the last stored point, which
     * starts at (0, 0).
     */
    private float lastTouchX, lastTouchY;
    //===========================================================
    // Constructors
    //===========================================================
    public SwipePlayerController(GameEngine pGameEngine) {
        super(pGameEngine);
    }
    //===========================================================
    // Methods
    //===========================================================
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(pSceneTouchEvent.isActionDown()){
            /** Store first position */
            lastTouchX = pSceneTouchEvent.getX();
            lastTouchY = pSceneTouchEvent.getY();
        }else if(pSceneTouchEvent.isActionMove()){
            /** Ignore */
        }else if(pSceneTouchEvent.isActionUp()){
            /** Fire swipe */
            if(mControllerListener != null)
                mControllerListener.control(this, 1, -(lastTouchX - pSceneTouchEvent.getX()), pSceneTouchEvent.getY() - lastTouchY);
        }else {
            // Event types other than down, move and up are left unhandled.
            return false;
        }
        // Down, move and up are all reported as handled, even with no listener set.
        return true;
    }
}
