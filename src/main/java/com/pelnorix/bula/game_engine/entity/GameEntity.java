package com.pelnorix.bula.game_engine.entity;

import com.pelnorix.bula.game_engine.GameEngine;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.util.adt.pool.GenericPool;

/**
 * This is an GameEntity for the games. A GameEntity represents a physical object.  It can be a ball,
 * a player, a bullet, soccer goal, percussion instrument, etc... It can have animations, textures,
 * and any such.  Through the {@link #setCurrentEntity(org.andengine.entity.Entity)} or passing in the shape in
 * the constructor, a GameEntity can have animations going on within, like walking, kicking, flipping.
 *
 * To utilize a GameEntity make an extended class and set up a shape, having it apply to how badly the
 * GameEntity is hit.
 *
 * When a GameEntity is created make sure the Game is ready to use that GameEntity. Since it makes a very little different on what
 * the functionality of an GameEntity is. For example a gameEntity that damages the GameEntity that records hp.
 *
 * When a GameEntity is considered to be dead, then it is {@link #disable()}.  The {@link #disable()} means that the GameEntity is
 * currently disabled, and should be invisible.
 *
 * All sorts of properties may be set per class and worldwide. Such as letting the world know if the Entity
 * is friendly, enemy, neutral, and any class/world property such as the amount of damage this does
 * to other entities when hit.
 *
 * When enabling this Entity it should be visible and interactive. Again to disable the entity just call
 * {@link #disable()} and the GameEntity will not only assume that it is should be finished, but the GameEntity
 * should then also return itself to the pool if applicable.
 *
 * This is a type of {@link Entity} in AndEngine, refer to the API for information of how an Entity
 * works.
 *
 * Lastly if you want to take an action, only take it if {@link #onHit(GameEntity)} returns true.
 *
 * All GameEntities have a {@link GameEntity#getGameEntityType()} associated with them, this value back to an integer description
 * is {@link #mGameEntityType}.
 *
 */
public abstract class GameEntity extends Entity {
    /***************************************************************************************************
     *	A GameEntity should have a current entity when constructing it. That
     *  current entity can be replaced with setCurrentEntity. Refer to getter/setter for info.
     *  If this is not set there is a good chance that NULL POINTER EXCEPTIONS will be thrown.
     *
     *  See: {@link #setCurrentEntity(org.andengine.entity.Entity)}
     *  See: {@link #getCurrentEntity()}
     **************************************************************************************************/
    protected Entity mCurrentEntity;
    protected GameEngine mGameEngine;

    protected int mState;
    /**
     * Health stays 0 until enable() copies mTotalHealth into it.
     */
    protected float mTotalHealth = 1;
    protected float mHealth = 0;
    protected float mDamage = 0;

    protected boolean mIsEnabled = false;

    /***************************************************************************************************
     *	The integer that represents what type of GameEntity the game is.
     **************************************************************************************************/
    protected int mGameEntityType = 0;

    /***************************************************************************************************
     *  Use this key to find the Entity in the Map
     **************************************************************************************************/
    private int mKey;

    /***************************************************************************************************
     * Keep track of the score
     */
    protected long mScore;

    /***************************************************************************************************
     * Whether the current entity is attached to a graphical shape.
     **************************************************************************************************/
    public boolean hasGraphicalShape() {
        return (getGraphicalShape() != null);
    }
    public Entity getGraphicalShape() {
        // A missing current entity, or one not attached to any parent, has no shape.
        if (mCurrentEntity == null || mCurrentEntity.getParent() == null) {
            return null;
        }

        IEntity parent = mCurrentEntity.getParent();

        /**
         * If is a scene, then return it, otherwise return the parent's parent.
         */
        if (parent instanceof Scene) {
            // When the parent is not a Scene, the grandparent is returned and cast to Entity.
            return (Entity) parent;
        } else {
            return (Entity) parent.getParent();
        }
    }

    /***************************************************************************************************
     *	Defaults
     **************************************************************************************************/
    public void setSprite(short spriteState) { }

    /* Indicates that this GameEntity will take hits from other entities, like bullets */
    public boolean onHit(GameEntity pGameEntity) {
        // The owner's own bullet is ignored unless damage to the owner is enabled. That hit
        // returns false, changes no health and sends no listener calls.
        if(pGameEntity instanceof BulletGameEntity) {
            BulletGameEntity bullet = (BulletGameEntity) pGameEntity;
            if(bullet.getBulletOwner() == this && !bullet.isDamageToOwner()) {
                return false;
            }
        }

        // An entity already at 0 was finished by an earlier hit, and is not finished again.
        if (mHealth <= 0) {
            return false;
        }
        mHealth -= pGameEntity.getDamage();
        // Health 1 hit for 3 gives -2, which is clamped to 0.
        if (mHealth < 0) { mHealth = 0; }

        if (this.mGameEngine.getEntityListener() != null) {
            // Health 2 of total 4 reports 0.5. A total of 0 gives a float NaN or Infinity, not an
            // exception.
            this.mGameEngine.getEntityListener().onSetLife(this, mHealth / mTotalHealth);
        }

        // Returns true for the killing hit.
        if (mHealth <= 0) {
            this.onFinished();
            return true;
        } else {
            if (this.mGameEngine.getEntityListener() != null) {
                // Only non-lethal hits reach onEntityHit; a lethal hit produces onEntityFinished
                // instead.
                this.mGameEngine.getEntityListener().onEntityHit(this, pGameEntity);
            }
        }
        return false;
    }
    public float getDamage() {
        return mDamage;
    }
    public void setDamage(float damage) { mDamage = damage; }
    public void onFinished() {
        // disable() may already return this entity to its pool before the listener sees
        // onEntityFinished.
        this.disable();
        if (this.mGameEngine.getEntityListener() != null) {
            this.mGameEngine.getEntityListener().onEntityFinished(this);
        }
    };
    public void setTotalHealth(float totalHealth) {
        mTotalHealth = totalHealth;
    }
    public float getHealth() { return mHealth; }
    public float getVelocityAngular(){
        if(mCurrentEntity instanceof PhysicsEntity){
            return ((PhysicsEntity)mCurrentEntity).getVelocityAngular();
        }
        return 0;
    }
    public void setVelocityAngular(float omega){
        if(mCurrentEntity instanceof PhysicsEntity){
            ((PhysicsEntity)mCurrentEntity).setVelocityAngular(omega);
        }
    }


    /****************************************************************************************************
     * Flags recording whether the position or rotation has been set since the flags were last cleared.
     */
    private boolean mUpdateRotationDirty = false;
    private boolean mUpdateDirty = false;
    @Override
    public void setRotation(float degrees){
        // The dirty flags are set on every call and are only cleared through their setters.
        mUpdateRotationDirty = true;
        super.setRotation(degrees);
    }
    @Override
    public void setPosition(float pX, float pY){
        mUpdateDirty = true;
        super.setPosition(pX, pY);
    }

    /**
     * An empty constructor creates a GameEntity without an engine or current entity.
     */
    public GameEntity() {
        // There is no engine here; enable(), disable(), onHit() and onFinished() dereference
        // mGameEngine, so setGameEngine must be called before them.
        this(null, null, 0, null);
    }


    public GameEntity(GameEngine gameEngine, Entity pShape) {
        this(gameEngine, pShape, 0, null);
    }
    public GameEntity(GameEngine gameEngine) {
        // A zero-sized placeholder Entity that subclasses may replace with setCurrentEntity.
        this(gameEngine, new Entity(0,0,0,0), 0, null);
    }
    public GameEntity(GameEngine gameEngine, int gameEntityType, Entity pShape) {
        this(gameEngine, pShape, gameEntityType, null);
    }
    public GameEntity(GameEngine gameEngine, IEntityListener pEntityListener){
        this(gameEngine, new Entity(0,0,0,0), 0, pEntityListener);
    }
    public GameEntity(GameEngine gameEngine, Entity pShape, int gameEntityType, IEntityListener pEntityListener){
        // The chained constructor sets the current entity from onCreateEntity(); pShape is used
        // only when that gave none.
        this(gameEngine, gameEntityType, pEntityListener);
        if (this.mCurrentEntity == null) this.mCurrentEntity = pShape;
    }


    /**
     * @param gameEngine					The gameEngine
     * @param mGameEntityType		The type that the GameEntity is
     * @param pEntityListener	Not used
     */
    public GameEntity(GameEngine gameEngine, int mGameEntityType, IEntityListener pEntityListener) {
        this.mGameEngine = gameEngine;
        this.mGameEntityType = mGameEntityType;
        // mCurrentEntity is still null when this runs, so the base onCreateEntity() returns null.
        // Overrides run before subclass fields are initialized.
        this.mCurrentEntity = onCreateEntity();
    }

    /**
     * Creates the Entity. Override this to deliver a custom Entity.
     * If an extended class overrides {@link #onCreateEntity()} it is imperative that this parent's code is
     * called in the {@link #onCreateEntity()} body.
     * @return
     */
    public Entity onCreateEntity() {
        return this.mCurrentEntity;
    }

    public Entity getCurrentEntity() {
        return mCurrentEntity;
    }
    public void setCurrentEntity(Entity mEntity) {
        this.mCurrentEntity = mEntity;
    }

    /**
     * A sensor is an object the entity really cares nothing about what is done to it, it just
     * stands there and is pushed.
     *
     * The point of this, is when the object is measured off of. Games might not care that an
     * object is in a bad spot, but more that the object is at least kept inbounds.
     * Like a hockey stick that hits a puck.  These entities in particular may care very much
     * about the status of the object, like if the puck was slammed into the goal, never mind
     * what the puck did to the stick.
     * @return true if this entity is a sensor
     */
    public boolean isSensor(){
        return false;
    }

    /**
     * Gives the int associated to set state.
     * @return the current integer
     */
    public int getCurrentState() {
        return mState;
    }

    public int doWin(GameEntity pPlayer) {
        return 0;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * After enabling the entity, the visibility is restored, lives reset, and things like that. Be
     * sure to call this if overriding this method.
     */
    public void enable() {
        // Health is reset before the listener calls so that onSetLife reports 1.0.
        this.mIsEnabled = true;
        mHealth = mTotalHealth;
        if (this.mGameEngine.getEntityListener() != null) {
            this.mGameEngine.getEntityListener().onEntityEnabled(this);
        }
        if (this.mGameEngine.getEntityListener() != null) {
            this.mGameEngine.getEntityListener().onSetLife(this, mHealth / mTotalHealth);
        }
        if (this.mCurrentEntity != null) {
            this.mCurrentEntity.setVisible(true);
        }
    }
    public void destroy() {
        if (this.mCurrentEntity != null) {
            // The shape is detached from its parent before it is disposed.
            this.mCurrentEntity.detachSelf();
            this.mCurrentEntity.dispose();
        }
    }

    public void disable() {
        // The listener hears onEntityDisabled before the entity goes back to the pool, while it
        // still holds its state.
        this.mIsEnabled = false;
        if (this.mCurrentEntity != null) {
            this.mCurrentEntity.setVisible(false);
        }
        if (this.mGameEngine.getEntityListener() != null) {
            this.mGameEngine.getEntityListener().onEntityDisabled(this);
        }
        // Recycling happens only when a pool has been assigned to thisEntityPool.
        if (this.thisEntityPool != null) {
            this.thisEntityPool.recyclePoolItem(this);
        }
    }

    public void setGameEntityType(int mGameEntityType) {
        this.mGameEntityType = mGameEntityType;
    }
    public int getGameEntityType() {
        return mGameEntityType;
    }

    /***************************************************************************************************
     *	This should be assigned to the own pool of this GameEntity.  It is used by {@link #disable()}
     *  to return this to the pool.
     **************************************************************************************************/
    public GenericPool<GameEntity> thisEntityPool = null;

    /* Keep track of the score */
    public long getScore() {
        return mScore;
    }
    public void setScore(long mScore) {
        this.mScore = mScore;
    }

    public float getTotalHealth() {
        return mTotalHealth;
    }

    public long getPoints() {
        // Every entity is worth 1 point unless a subclass overrides this.
        return 1;
    }

    /**
     * @return the mKey
     */
    public int getKey() {
        return mKey;
    }

    /**
     * @param mKey the mKey to set
     */
    public void setKey(int mKey) {
        this.mKey = mKey;
    }

    /**
     * @param gameEngine the mGameEngine to set
     */
    public void setGameEngine(GameEngine gameEngine) {
        this.mGameEngine = gameEngine;
    }

    /**
     * @return the mGameEngine
     */
    public GameEngine getGameEngine() {
        return mGameEngine;
    }


    /**
     * @return the mUpdateRotationDirty
     */
    public boolean isUpdateRotationDirty() {
        return mUpdateRotationDirty;
    }
    /**
     * @param mUpdateRotationDirty the mUpdateRotationDirty to set
     */
    public void setUpdateRotationDirty(boolean mUpdateRotationDirty) {
        this.mUpdateRotationDirty = mUpdateRotationDirty;
    }
    /**
     * @return the mUpdateDirty
     */
    public boolean isUpdateDirty() {
        return mUpdateDirty;
    }
    /**
     * @param mUpdateDirty the mUpdateDirty to set
     */
    public void setUpdateDirty(boolean mUpdateDirty) {
        this.mUpdateDirty = mUpdateDirty;
    }
}
