/*
 * Receives actions from a Controller: control gets the source controller, an action code and two
 * values, and returns a boolean that the callers shown here ignore. It also exposes its game
 * entity and whether it is enabled.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.entity.GameEntity;

public interface IControllerListener {
    //===========================================================
    // Methods
    //===========================================================
    boolean control(Controller pController, int pAction, float pValueX, float pValueY);
    GameEntity getGameEntity();
    boolean isEnabled();
}
