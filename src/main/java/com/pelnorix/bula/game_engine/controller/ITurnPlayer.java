/*
 * Something that can be told to take its turn by the turn-based engine that drives the turns.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.TurnBasedGameEngine;

public interface ITurnPlayer {
    void takeTurn(TurnBasedGameEngine pGameEngine);
}
