/* Stand-in for AndEngine's AlphaParticleModifier: particles are not simulated; the settings are not used. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	public AlphaParticleModifier(final float pFromSeconds, final float pToSeconds, final float pFromAlpha, final float pToAlpha) { }
}
