/*
 * Runs a Box2D world inside the game engine and turns body contacts into entity hits. onGameSetup
 * builds the world and registers this engine as its contact listener, and startGame then registers
 * the world as an update handler, so onGameSetup must have run first for mWorld to be set.
 * beginContact passes pairs of GameEntity bodies to handleCollisionThread, which runs both onHit
 * calls, the onCollision hook and the winner check on the update thread. onManagedUpdate syncs
 * each entity with its physics body before the base update runs.
 */
package com.pelnorix.bula.game_engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.entity.BulletGameEntity;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.PhysicsEntity;

import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class PhysicsGameEngine extends GameEngine implements ContactListener {
    //===========================================================
    // Fields
    //===========================================================
    protected PhysicsWorld mWorld;

    /**
     * Used only to post collision handling onto the update thread.
     */
    private BulaGameActivity mApplication;

    //===========================================================
    // Constructors
    //===========================================================

    public PhysicsGameEngine(BulaGameActivity pApplication, OnGameEngineRequestListener pListener) {
        // Delegates with pDoWaitForPlayerReady set to false.
        this(pApplication, pListener, false);
    }

    public PhysicsGameEngine(BulaGameActivity pApplication, OnGameEngineRequestListener pListener, boolean pDoWaitForPlayerReady) {
        super(pListener, pDoWaitForPlayerReady);
        mApplication = pApplication;
    }

    //===========================================================
    // Method for/from SuperClass/Interfaces
    //===========================================================
    @Override
    public void onGameSetup() {
        //Setup World
        mWorld = new PhysicsWorld(new Vector2(0, 0), false, 8, 8);
        // The world built above has zero gravity, so bodies move only from forces and contacts;
        // registering this engine makes Box2D call the four contact callbacks below during each
        // world step.
        mWorld.setContactListener(this);
    }

    @Override
    public void startGame() {
        // The base start runs first, and only then does the world begin stepping with the engine.
        super.startGame();
        //Register Physics
        registerUpdateHandler(mWorld);
    }

    @Override
    public void beginContact(final Contact contact) {
        /* Collisions are only handled while the game is playing. */
        if(getGameState() == GAME_EVENT_FLAG_GAME_PLAYING){
            // Each body's user data is expected to be its owning entity; a body whose user data is
            // null or not an entity fails the instanceof checks below and its contact is ignored.
            final Object eA = contact.getFixtureA().getBody().getUserData();
            final Object eB = contact.getFixtureB().getBody().getUserData();

            /* If two BulletGameEntities collide there is no damage. */
            if ((eA instanceof BulletGameEntity) && (eB instanceof BulletGameEntity)) return;

            if ((eA instanceof GameEntity) && (eB instanceof GameEntity)) {
                // beginContact is called from inside the Box2D world step, when bodies must not be
                // changed, so the reaction is deferred to the update thread.
                handleCollisionThread((GameEntity) eA, (GameEntity) eB);
            }
        }
    }

    @Override
    public void endContact(final Contact contact) {
        /* Nothing to do here. */
    }

    @Override
    public void preSolve(final Contact contact, final Manifold oldManifold) {
        /* Nothing to do here. */
    }

    @Override
    public void postSolve(final Contact contact, final ContactImpulse impulse) {
        /* Nothing to do here. */
    }

    //===========================================================
    // Methods
    //===========================================================
    protected void handleCollisionThread(final GameEntity entityA, final GameEntity entityB) {
        // Handle the collision on the update thread
        mApplication.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // Each entity is told about the other, entityA first.
                entityA.onHit(entityB);
                entityB.onHit(entityA);

                onCollision(entityA, entityB);

                /** Check if game ended.*/
                int winner = checkWinner();
                // A result of -1 means there is no single survivor yet, so the round goes on.
                if(winner != -1){
                    endRound(winner);
                }
            }
        });
    }

    protected void onCollision(GameEntity entityA, GameEntity entityB) {
        //Override to do something additional on collisions
    }

    /**
     * Returns the index of the only enabled player, or -1 when none or more than one are enabled.
     * For example, enabled flags [false, true, false] give nPlayers 1 and return 1, while [true,
     * true] reach nPlayers 2 at i = 1 and return -1.
     */
    protected int checkWinner() {
        /** Check if there's only one player left alive. */
        int nPlayers = 0;
        int lastPlayer = -1;
        for(int i = 0; i < mPlayerEntities.size(); i++){
            if(mPlayerEntities.get(i).isEnabled()){
                nPlayers++;
                lastPlayer = i;

                // Stops at the second enabled player, since the result is already known to be -1.
                if(nPlayers > 1) {
                    lastPlayer = -1;
                    break;
                }
            }
        }

        return lastPlayer;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Update physics
        for (int i = 0; i < mEntities.size(); i++) {
            // mEntities is read by position with valueAt, so the loop walks every stored entity
            // whatever its key.
            GameEntity e = mEntities.valueAt(i);
            // Requires every entity's current entity to be a PhysicsEntity, or the cast throws.
            PhysicsEntity pe = (PhysicsEntity) e.getCurrentEntity();
            //Should update active state
            pe.getBody().setActive(e.isEnabled());

            // A rotation set on the entity since the last frame is pushed to the body first, and
            // the body's rotation is then copied back in either case, so the entity always ends up
            // matching the body.
            if(e.isUpdateRotationDirty()) pe.setRotation(e.getRotation());
            e.setRotation(pe.getRotation());

            // A position set on the entity is pushed to the body; otherwise the body, moved by the
            // simulation, drives the entity's position.
            if(e.isUpdateDirty()) pe.setPosition(e.getX(), e.getY());
            else e.setPosition(pe.getX(), pe.getY());

            // Clearing both flags makes a set position or rotation apply once, after which the
            // body leads again.
            e.setUpdateRotationDirty(false);
            e.setUpdateDirty(false);
        }
        // The base update runs only after every entity has been synced with its body.
        super.onManagedUpdate(pSecondsElapsed);
    }
}
