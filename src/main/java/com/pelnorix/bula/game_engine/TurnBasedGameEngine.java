package com.pelnorix.bula.game_engine;

import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * The turn listener is called with onUpdate(0) around every round, turn and game change so that it
 * can refresh.
 */
public abstract class TurnBasedGameEngine extends GameEngine{
    //===========================================================
    // Fields
    //===========================================================
    private IUpdateHandler mTurnListener;
    //===========================================================
    // Constructors
    //===========================================================

    public TurnBasedGameEngine() {
        super();
    }

    public TurnBasedGameEngine(OnGameEngineRequestListener pListener) {
        super(pListener);
    }

    //===========================================================
    // Method for/from SuperClass/Interfaces
    //===========================================================
    @Override
    public void clearAndDisableEntities( ) {
        super.clearAndDisableEntities();
        if(mTurnListener != null) mTurnListener.onUpdate(0);
    }

    @Override
    public void reset() {
        if(mTurnListener != null) mTurnListener.onUpdate(0);
        super.reset();
    }

    @Override
    public void startRound( ) {
        super.startRound();
        // Set after the base call, so it replaces any state the base set.
        mGameState = GAME_EVENT_FLAG_END_ROUND;
    }

    @Override
    public void endRound(int entityIndex) {
        if(mTurnListener != null) mTurnListener.onUpdate(0);
        super.endRound(entityIndex);
    }

    @Override
    protected void createNewWave(int pWave) {
        // GAME_PLAYING is set first so that the check at the end of endTurn calls newLife.
        mGameState = GAME_EVENT_FLAG_GAME_PLAYING;
        // The player is chosen by level modulo PlayerCount. For example, level 5 with 2 players
        // ends the turn of player 1. An empty slot passes the choice on to the next player.
        int player = mLevel;
        while (mPlayerEntities.get(player % PlayerCount) == null) player++;
        endTurn(mPlayerEntities.get(player % PlayerCount));
    }

    //===========================================================
    // Methods
    //===========================================================
    /**
     * Signals EndTurn for last playerGameEntity and StartTurn for next playerGameEntity.
     * @param playerGameEntity that currently finished his turn
     */
    public void endTurn(PlayerGameEntity playerGameEntity) {
        if(mTurnListener != null) mTurnListener.onUpdate(0);

        //Ends turn
        playerGameEntity.endTurn(this);

        //Starts next player's turn
        int currentPlayer = playerGameEntity.mPlayerIndex;
        //Find next non-null player
        do {
            // The search starts one slot past the current player and wraps with the modulo. At
            // least one non-null player must exist for it to stop.
            currentPlayer++;
        } while (mPlayerEntities.get(currentPlayer % PlayerCount) == null);
        //Start their turn
        mPlayerEntities.get(currentPlayer % PlayerCount).takeTurn(this);

        // The listener is notified both before and after the handover.
        if(mTurnListener != null) mTurnListener.onUpdate(0);

        if(mGameState == GAME_EVENT_FLAG_GAME_PLAYING){
            // The wrapped index is used, because currentPlayer may have counted past PlayerCount.
            newLife(currentPlayer % PlayerCount);
        }
    }

    @Override
    public void endGame(int entityIndex) {
        if(mTurnListener != null) mTurnListener.onUpdate(0);
        super.endGame(entityIndex);
    }

    public IUpdateHandler getTurnListener() {
        return mTurnListener;
    }

    public void setTurnListener(IUpdateHandler pTurnListener) {
        mTurnListener = pTurnListener;
    }
}
