/* Stand-in for AndEngine's BaseParticleEmitter: keeps the emitter centre. */
package org.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {
	private float mCenterX, mCenterY;

	protected BaseParticleEmitter(final float pCenterX, final float pCenterY) { setCenter(pCenterX, pCenterY); }

	public float getCenterX() { return mCenterX; }
	public float getCenterY() { return mCenterY; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}
}
