package com.pelnorix.bula.game_engine.entity;

import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.controller.IControllerListener;

import org.andengine.entity.Entity;

/**
 * A player that is a {@link GameEntity} is generically going to take turn that is it.  They need
 * to have a mController to make them move. Otherwise there would be no use for this class.
 *
 * This does not override {@link IEntityListener} although a pEntityListener may be set up with
 * a PlayerGameEntity to get the notifications. See {@link #registerController(com.pelnorix.bula.game_engine.controller.Controller)} for
 * information on how to listen to commands.
 */
public abstract class PlayerGameEntity extends GameEntity implements IControllerListener{
    /**
     * The mController to listen to
     */
    private Controller mController;

    private Controller mDefaultController;
    /**
     * The index of the player, default is 0.
     */
    public int mPlayerIndex;

    /**
     * Is it this player's turn to go?
     */
    private boolean mCanTakeTurn = false;

    /**
     * Creates a PlayerGameEntity
     *
     * @param gameEngine
     */
    public PlayerGameEntity(GameEngine gameEngine) {
        super(gameEngine);
    }

    public PlayerGameEntity(GameEngine gameEngine, int mGameEntityType, Entity pShape) {
        super(gameEngine, mGameEntityType, pShape);
    }

    public PlayerGameEntity(GameEngine gameEngine, Controller mDefaultController) {
        this(gameEngine);
        this.setDefaultController(mDefaultController);
    }

    @Override
    public void enable() {
        // The controller is told before the base class changes state and notifies listeners.
        if (mController != null) {
            mController.onEnable();
        }
        super.enable();
    }
    @Override
    public void disable() {
        if (mController != null) {
            mController.onDisable();
        }
        super.disable();
    }

    /**
     * Starts this player's turn and enables the turn on the mController.
     */
    public void takeTurn(GameEngine gameEngine) {
        if (this.mGameEngine.getEntityListener() != null) {
            // Reports a life fraction of 0 at the start of every turn, whatever the actual health.
            this.mGameEngine.getEntityListener().onSetLife(this, 0);
        }

        /** Some code where the player takes his turn **/
        if (this.mController != null) {
            this.mController.enableTurn();
        }

        /** After taking the turn, set taking turn to true **/
        mCanTakeTurn = true;
    }

    /**
     * Is it this players turn to go?
     */
    public boolean canTakeTurn() {
        return mCanTakeTurn;
    }

    /**
     * The turn has ended.
     *
     * Override this if needed.
     */
    public void endTurn(GameEngine gameEngine) {
        mCanTakeTurn = false;
    }

    /**
     * Register the mController so that the player can listen to when special commands are executed.
     *
     * Like jump or certain actions.
     * @param lController
     */
    public void registerController(Controller lController) {
        // Only this side's reference is cleared; the previous controller keeps this player as its
        // listener.
        unregisterController();
        this.mController = lController;

        if (this.mController != null) {
            this.mController.setControllerListener(this);
        }
    }

    public void registerDefaultController() {
        // A null default controller leaves no controller registered.
        this.registerController(this.mDefaultController);
    }
    public Controller getController() {
        return this.mController;
    }
    public void unregisterController() {
        this.mController = null;
    };
    public Controller getDefaultController() {
        return mDefaultController;
    }
    public void setDefaultController(Controller mDefaultController) {
        this.mDefaultController = mDefaultController;
    }

    @Override
    public GameEntity getGameEntity(){
        return this;
    }

    public void requestResource(int mRequestCode, int pIndex){
        // Sends a non-local request. The three-argument form packs controller index 2, code 5 and
        // index 3 as 2*65536 + 5*256 + 3 = 132355, plus 16777216 when local. A code or index above
        // 255 spills into the neighbouring byte, and getController() must be non-null.
        requestResource(mRequestCode, pIndex, false);
    }
    /**
     * Request the resource from the game listener of the engine.
     * @param mRequestCode the request code
     */
    public void requestResource(int mRequestCode, int pIndex, boolean pLocalCommand) {
        /**
         * Packed as: local flag in bit 24, controller index, request code, then index, one byte each.
         */
        this.getGameEngine().getGameListener().onRequestResource(
                (pLocalCommand? (1 << 24):0) +
                this.getController().getIndex()*256*256
                + mRequestCode*256 + pIndex);
    }
}
