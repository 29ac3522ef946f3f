/* Stand-in for AndEngine's ExpireParticleInitializer: particles are not simulated; the settings are not used. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public ExpireParticleInitializer(final float pLifeTime) { }
}
