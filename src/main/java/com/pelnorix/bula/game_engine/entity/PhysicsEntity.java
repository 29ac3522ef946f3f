package com.pelnorix.bula.game_engine.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * An entity that uses physics.  This is the base class for using the physics engine
 */
public class PhysicsEntity extends Entity {

    protected Body mCurrentBody;

    public PhysicsEntity(final PhysicsWorld pPhysicsWorld, final float pX, final float pY, final float pWidth, final float pHeight, final BodyDef.BodyType pBodyType, FixtureDef pFixtureDef) {
        // createBody runs from the constructor, so an override cannot rely on fields of its own
        // subclass.
        mCurrentBody = createBody(pPhysicsWorld, pX, pY, pWidth, pHeight, pBodyType, pFixtureDef);
    }

    @Override
    public void setUserData(Object pGameEntity){
        // User data is stored on the Box2D body, not on this Entity, so contacts can find the
        // owning game object. It requires a body to exist.
        mCurrentBody.setUserData(pGameEntity);
    }

    /**
     * Override this method if you want it to do something special, as in perimetered like walls.
     * @param pPhysicsWorld
     * @param pX
     * @param pY
     * @param pWidth
     * @param pHeight
     * @param bodyType
     * @param fixtureDef
     */
    protected Body createBody(final PhysicsWorld pPhysicsWorld, final float pX, final float pY, final float pWidth, final float pHeight, final BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
        return PhysicsFactory.createBoxBody(pPhysicsWorld, pX, pY, pWidth, pHeight, bodyType, fixtureDef);
    }
    /**
     * In cases where the shape is something else and not a rectangle or just using the body is good
     * you can pass in the entity that is associated to the body, and like magic the Entity will be
     * a box2d object.
     * @param pPhysicsWorld
     * @param pEntity
     * @param bodyType
     * @param fixtureDef
     * @return the body under the rules of a rectangle.
     */
    protected Body createBody(final PhysicsWorld pPhysicsWorld, final Entity pEntity, final BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
        return PhysicsFactory.createBoxBody(pPhysicsWorld, pEntity, bodyType, fixtureDef);
    }

    @Override
    public void setVisible(boolean pVisible){
        super.setVisible(pVisible);
        // Hiding parks the body off-world; showing calls enable(), which does nothing here.
        if(pVisible){
            enable();
        }else{
            disable();
        }
    }

    @Override
    public void dispose(){
        // The isDisposed guard makes a second dispose a no-op. The body is parked, not destroyed
        // in the world.
        if(!isDisposed()){
            disable();
            super.dispose();
        }
    }

    /**
     * Inherit this method and put it in setVisible
     */
    protected void enable() { }

    /**
     * This is much more simple in the physics engine, it just moves the body far out of the way
     * so it does not interfere with the rest of the world.
     */
    protected void disable() {
        // (-1000, -1000) pixels is (-31.25, -31.25) in world units at 32 pixels per unit.
        setPosition(-1000, -1000);
    }
    public boolean isSensor(){
        boolean sensor = false;
        if(mCurrentBody != null){
            // Assumes the body has at least one fixture and reads only the first.
            sensor = mCurrentBody.getFixtureList().get(0).isSensor();
        }
        return sensor;
    }

    @Override
    public float getX(){
        // Box2D units are converted to pixels at 32 per unit; a body at x 2 reports 64.
        return mCurrentBody.getPosition().x * 32;
    }

    @Override
    public float getY(){
        return mCurrentBody.getPosition().y * 32;
    }

    @Override
    public float getRotation(){
        // Counter-clockwise radians become 360 minus degrees, so pi/2 reports 270. setRotation
        // converts without that inversion, so setRotation(90) then getRotation() gives 270.
        return 360.0f-(float)Math.toDegrees(mCurrentBody.getAngle());
    }

    @Override
    public void setRotation(float degrees){
        mCurrentBody.setTransform(mCurrentBody.getWorldCenter(), (float)Math.toRadians(degrees));
    }

    @Override
    public void setPosition(float mX, float mY) {
        if (mCurrentBody != null) {
            // Pixels are divided by 32 and the current angle is kept; a missing body is skipped.
            mCurrentBody.setTransform(mX / 32, mY / 32, mCurrentBody.getAngle());
        }
    }

    public float getLinearVelocity(){
        // Returns the speed in world units per second; velocity (3, 4) gives 5.
        return (float)Math.sqrt(getVelocityX() * getVelocityX() + getVelocityY() * getVelocityY());
    }
    public float getVelocityAngular(){
        return mCurrentBody.getAngularVelocity();
    }
    public void setVelocityAngular(float omega){
        mCurrentBody.setAngularVelocity(omega);
    }

    public float getVelocityX(){
        return mCurrentBody.getLinearVelocity().x;
    }

    public float getVelocityY(){
        return mCurrentBody.getLinearVelocity().y;
    }

    public void setVelocity(float mX,float mY){
        mCurrentBody.setLinearVelocity(mX, mY);
    }

    /**
     * Make it get put on the update thread.
     * @param pApplication
     * @param mX
     * @param mY
     */
    public void setPositionOnUpdateThread(BaseGameActivity pApplication, final float mX, final float mY) {
        // Box2D bodies must not be moved while the world is stepping, so the move is queued on the
        // engine's update thread.
        pApplication.runOnUpdateThread(new Runnable() {
            public void run() {
                setPosition(mX, mY);
            }
        });
    }

    public Body getBody() {
        return this.mCurrentBody;
    }
    public void setBody(Body mBody) {
        this.mCurrentBody = mBody;
    }

}
