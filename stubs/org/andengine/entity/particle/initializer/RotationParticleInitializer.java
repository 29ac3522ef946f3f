/* Stand-in for AndEngine's RotationParticleInitializer: particles are not simulated; the settings are not used. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public RotationParticleInitializer(final float pMinRotation, final float pMaxRotation) { }
}
