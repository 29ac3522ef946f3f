/*
 * A PhysicsConnector whose entity-to-body syncing can be switched off for every instance at once.
 * While the static UpdateConnections flag is false, onUpdate skips the base update, so the
 * connected entities keep their current position and rotation.
 */
package com.pelnorix.bula.game_engine;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.PhysicsConnector;

public class RemotePhysicsConnector extends PhysicsConnector {
    /**
     * Static, so one flag is shared by all connectors; it starts as true.
     */
    public static boolean UpdateConnections = true;

    public RemotePhysicsConnector(final IEntity pEntity, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
        super(pEntity, pBody, pUpdatePosition, pUpdateRotation);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (RemotePhysicsConnector.UpdateConnections) {
            super.onUpdate(pSecondsElapsed);
        }
    }
}
