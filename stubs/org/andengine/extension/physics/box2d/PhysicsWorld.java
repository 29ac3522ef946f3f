/* Stand-in for AndEngine's Box2D extension: a gdx-box2d World stepped on the engine's update thread. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

	static {
		Box2D.init();
	}

	protected final World mWorld;
	private final int mVelocityIterations;
	private final int mPositionIterations;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		mWorld = new World(pGravity, pAllowSleep);
		mVelocityIterations = pVelocityIterations;
		mPositionIterations = pPositionIterations;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// gdx-box2d's Box2D 2.3 finds the contacts of a body moved by setTransform only at the end of a timed step; the
		// older Box2D the extension was built on found them at once. A fixture made and dropped here makes a zero-length
		// step find them first, so their contacts begin in that step as they did there.
		if (pSecondsElapsed == 0) {
			final Body finder = mWorld.createBody(new BodyDef());
			final CircleShape shape = new CircleShape();
			finder.createFixture(shape, 0);
			shape.dispose();
			mWorld.destroyBody(finder);
		}
		mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
	}

	@Override
	public void reset() { }

	public void setContactListener(final ContactListener pContactListener) {
		mWorld.setContactListener(pContactListener);
	}

	public Body createBody(final BodyDef pBodyDef) {
		return mWorld.createBody(pBodyDef);
	}
}
