package com.pelnorix.bula.game_engine.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.bula.game_engine.GameEngine;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

/**
 * This class represents a bullet gameEntity.
 *
 * Specify how the bullet shape is made in {@link #onCreatePhysicsEntity(PhysicsWorld)}.
 */
public abstract class BulletGameEntity extends GameEntity {

    /***************************************************************************************************
     *	The point from which it was fired.
     **************************************************************************************************/
    private Vector2 mOrigin = new Vector2();

    /***************************************************************************************************
     *	The entity that fired this bullet.
     **************************************************************************************************/
    private GameEntity mOwnerEntity;

    /***************************************************************************************************
     *	The mSpeed at which the bullet travels.
     **************************************************************************************************/
    private float mSpeed = 6.0f;

    /***************************************************************************************************
     *	The bullet can remove health from the GameEntity that fired it
     **************************************************************************************************/
    private boolean mDamageToOwner = false;

    /***************************************************************************************************
     *	The bullet will only be in game a limited amount of time.  This timer handler does this.
     **************************************************************************************************/
    private TimerHandler mDisableTimerHandler = new TimerHandler(0.5f, new ITimerCallback() {
        // Runs once per shot: the bullet disables itself and removes this timer, and fire()
        // registers the timer again for the next shot.
        @Override
        public void onTimePassed(final TimerHandler pTimerHandler) {
            BulletGameEntity.this.disable();
            BulletGameEntity.this.unregisterUpdateHandler(pTimerHandler);
        }
    });

    public BulletGameEntity(GameEngine gameEngine, int gameEntityType, Entity pShape) {
        super(gameEngine, gameEntityType, pShape);
    }

    /***************************************************************************************************
     *	Construct a bullet and set up how it collides
     **************************************************************************************************/
    public BulletGameEntity(GameEngine gameEngine, PhysicsWorld pPhysicsWorld, int mGameEntityType) {
        // GameEntity(gameEngine) first installs a placeholder Entity; the physics entity created
        // below replaces it.
        super(gameEngine);
        this.setGameEntityType(mGameEntityType);

        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers and constructor body have run.
        final PhysicsEntity entityBody = this.onCreatePhysicsEntity(pPhysicsWorld);
        setCurrentEntity(entityBody);

        // Box2D bullet mode turns on continuous collision checks, so a fast body is not tunnelled
        // through thin fixtures between steps.
        entityBody.getBody().setBullet(true);
        // Contact handling can map the body back to this bullet through its user data.
        entityBody.getBody().setUserData(this);
    }

    /**
     * Leaves the placeholder Entity as the current entity; fire() casts it to PhysicsEntity, so a
     * PhysicsEntity must be set with setCurrentEntity before firing.
     */
    public BulletGameEntity(GameEngine gameEngine, PhysicsWorld pPhysicsWorld, final Body pBody) {
        super(gameEngine);
        pBody.setBullet(true);
    }

    public BulletGameEntity(GameEngine gameEngine, final GameEntity pOwner, final PhysicsWorld pPhysicsWorld, final Body pBody) {
        this(gameEngine, pPhysicsWorld, pBody);
        this.setBulletOwner(pOwner);
    }

    public BulletGameEntity(GameEngine gameEngine, final GameEntity pOwner, final PhysicsWorld pPhysicsWorld, final Body pBody, int mGameEntityType) {
        this(gameEngine, pOwner, pPhysicsWorld, pBody);
        // Same effect as setGameEntityType, applied after the owner is set.
        this.mGameEntityType = mGameEntityType;
    }

    /***************************************************************************************************
     *	Set the gameEntity that fired this bullet.
     **************************************************************************************************/
    public void setBulletOwner(GameEntity gameEntity) {
        this.mOwnerEntity = gameEntity;
    }

    /***************************************************************************************************
     *	Get the gameEntity that fired this bullet.
     **************************************************************************************************/
    public GameEntity getBulletOwner() {
        return this.mOwnerEntity;
    }

    /***************************************************************************************************
     * Fire from the position and rotation of the given entity. The default mSpeed is {@link #getSpeed()}.
     *
     * If you want to set the mSpeed to something else use {@link #fireDownRange(float, float, float, float, float)}
     */
    public void fireFromBody(GameEntity gameEntity, float radius) {
        // Uses the shooter's rotation in degrees and the default speed, 6.0 unless setSpeed
        // changed it.
        this.fireDownRange(gameEntity.getX(), gameEntity.getY(), radius, gameEntity.getRotation(), mSpeed);
    }

    public void fireFromBody(GameEntity gameEntity, float radius, float magnitude) {
        this.fireDownRange(gameEntity.getX(), gameEntity.getY(), radius, gameEntity.getRotation(), magnitude);
    }

    /***************************************************************************************************
     * Fire from the x and y passed into this method with an angle.
     */
    public void fireDownRange(float x, float y, float radius, float angle) {
        this.fireDownRange(x, y, radius, angle, mSpeed);
    }

    /***************************************************************************************************
     *	Fire in the direction set by the angle passed in.
     **************************************************************************************************/
    public void fireDownRange(float x, float y, float radius, float angle, float magnitude) {
        final Vector2 trajectory = Vector2Pool.obtain();
        final Vector2 bulletTakeOff = Vector2Pool.obtain();
        // 0 degrees points along +y and 90 along +x; angle 90 at magnitude 6 gives about (6, 0).
        vectorFromAngle(trajectory, angle, magnitude);

        /* The bullet needs to start outside of the source! */
        vectorFromAngle(bulletTakeOff, angle, radius + 0.2f);

        /* Add the location of the source of the bullet, to the location to start the bullet. */
        bulletTakeOff.x += x;
        bulletTakeOff.y += y;

        // fire() copies the origin and velocity values out, so both pooled vectors can be recycled
        // straight afterwards.
        fire(bulletTakeOff, trajectory, angle, 0);
        Vector2Pool.recycle(trajectory);
        Vector2Pool.recycle(bulletTakeOff);
    }

    /***************************************************************************************************
     *	Fire this bullet from the origin passed into this method.
     **************************************************************************************************/
    public void fire(Vector2 origin, Vector2 trajectory, float angle, float distance){
        // Enabling first resets health to the total and makes the shape visible before it is
        // placed.
        enable();
        mOrigin.x = origin.x;
        mOrigin.y = origin.y;

        // These move this wrapper entity and set its dirty flags; the physics body itself only
        // receives the velocity here.
        this.setPosition(mOrigin.x, mOrigin.y);
        // Angle 30 gives rotation 150.
        this.setRotation(180.0f-angle);

        final PhysicsEntity shape = (PhysicsEntity) mCurrentEntity;
        shape.setVelocity(trajectory.x, trajectory.y);
        // Clears any spin left over from a previous use of this bullet.
        shape.setVelocityAngular(0);

        // reset() restarts the countdown. clearUpdateHandlers() drops every handler on this
        // entity, including a timer still running from an earlier shot, so exactly one timer is
        // active.
        mDisableTimerHandler.reset();
        this.clearUpdateHandlers();
        this.registerUpdateHandler(mDisableTimerHandler);
    }

    /**************************************************************************************************
     * Quite a handy method, get the linear vector from the angle.
     * @param v
     * @param angle
     * @param magnitude
     */
    public static void vectorFromAngle(Vector2 v, float angle, float magnitude) {
        v.x = (float)Math.sin(Math.toRadians(angle)) * magnitude;
        v.y = (float)Math.cos(Math.toRadians(angle)) * magnitude;
    }

    /***************************************************************************************************
     * @return the seconds (in float) after which the bullet is disabled after firing
     */
    public float getDisableTime(){
        return mDisableTimerHandler.getTimerSeconds();
    }
    /***************************************************************************************************
     * @param disableTime specifies the amount of time after which the bullet is disabled after firing
     * 						the format for this param is in float seconds.
     */
    public void setDisableTime(float disableTime){
        // Applies at once, also to a bullet already in flight; the default is 0.5 seconds.
        mDisableTimerHandler.setTimerSeconds(disableTime);
    }

    /***************************************************************************************************
     * @return the mSpeed at which this bullet is fired
     */
    public float getSpeed() {
        return mSpeed;
    }

    /***************************************************************************************************
     * Sets the mSpeed at which this bullet can be fired
     * @param mSpeed in Float
     */
    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    /***************************************************************************************************
     * @return whether the bullet can damage its owner
     */
    public boolean isDamageToOwner() {
        return mDamageToOwner;
    }

    /***************************************************************************************************
     * @param mFriendlyFire whether the bullet can damage its owner
     */
    public void setDamageToOwner(boolean mFriendlyFire) {
        this.mDamageToOwner = mFriendlyFire;
    }

    /**
     * Must return a PhysicsEntity whose getBody() is non-null, because the constructor sets bullet
     * mode and user data on that body.
     */
    protected abstract PhysicsEntity onCreatePhysicsEntity(final PhysicsWorld pPhysicsWorld);
}
