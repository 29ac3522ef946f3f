/* Stand-in for AndEngine's ScaleParticleModifier: particles are not simulated; the settings are not used. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	public ScaleParticleModifier(final float pFromSeconds, final float pToSeconds, final float pFromScale, final float pToScale) { }
}
