/* Stand-in for AndEngine's IParticleInitializer: particles are not simulated, so this is only a type. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> { }
