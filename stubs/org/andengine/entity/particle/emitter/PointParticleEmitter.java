/* Stand-in for AndEngine's PointParticleEmitter. */
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter extends BaseParticleEmitter {
	public PointParticleEmitter(final float pCenterX, final float pCenterY) { super(pCenterX, pCenterY); }
}
