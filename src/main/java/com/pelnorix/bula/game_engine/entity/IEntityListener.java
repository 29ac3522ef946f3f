package com.pelnorix.bula.game_engine.entity;

/**
 * This is a listener for receiving notifications for GameEntities in the game.
 *
 * Notifications consist of what something has happened to an GameEntity.
 *
 */
public interface IEntityListener {
    /**
     * When an entity is enabled, it can be put back into the game to be positioned, followed by
     * {@link GameEntity#enable()} if it has not been already.
     *
     * This means that when this is called as a listener this GameEntity should behave as though
     * it has been awaken, initialized, set up, or reset.
     *
     * @param pGameEntity the mEntity that is now enabled.
     */
    void onEntityEnabled(GameEntity pGameEntity);

    /**
     * When an entity is disposed, it needs to be ready to be disabled.  Any final references, or
     * animations that need to occur.  Most of the time this GameEntity will be disabled followed by
     * onEntityFinished.
     *
     * When onEntityFinished to be called, this means that someone wants the object to be disposed,
     * and that it is a 1 time thing.
     *
     * @param pGameEntity
     */
    void onEntityFinished(GameEntity pGameEntity);

    /**
     * Called when the GameEntity has been disabled successfully and disoriented from things.  This GameEntity
     * is now safe to be returned to the pool.
     *
     * It is a good idea with the GameEntity that is being recycled in a pool, be sure to clean up
     * all references, since they will not be garbage collected.
     *
     * See: {@link org.andengine.util.adt.pool.GenericPool}.
     * @param pGameEntity
     */
    void onEntityDisabled(GameEntity pGameEntity);

    /**
     * Called when the engine needs to know that an mHealth has been removed.  A listener should handle
     * this so they know to change the health onscreen if applicable.
     * @param pGameEntity
     * @param percentage
     */
    void onSetLife(GameEntity pGameEntity, float percentage);

    /**
     * Called when one mEntity hits the other.
     *
     * @param hitMe
     * @param bullet
     **/
    void onEntityHit(GameEntity hitMe, GameEntity bullet);

    /**
     * Unlike the other callbacks, GameEntity never invokes this one. The others all go through the
     * engine's listener, and the listener passed to GameEntity's constructor is not stored.
     */
    void onChangeAction(GameEntity player, float x, float y);
}
