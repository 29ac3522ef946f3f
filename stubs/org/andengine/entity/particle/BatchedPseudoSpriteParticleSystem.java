/* Stand-in for AndEngine's BatchedPseudoSpriteParticleSystem: spawns and draws no particles; keeps the emitter and
 * whether spawning is enabled. */
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedPseudoSpriteParticleSystem extends Shape {
	private final BaseParticleEmitter mParticleEmitter;
	private boolean mParticlesSpawnEnabled = true;

	/**
	 * The rates, particle maximum and texture region are ignored here, whereas AndEngine uses them
	 * to spawn and draw particles.
	 */
	public BatchedPseudoSpriteParticleSystem(final BaseParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, 0, 0, pVertexBufferObjectManager);
		mParticleEmitter = pParticleEmitter;
	}

	public BaseParticleEmitter getParticleEmitter() { return mParticleEmitter; }
	public boolean isParticlesSpawnEnabled() { return mParticlesSpawnEnabled; }
	public void setParticlesSpawnEnabled(final boolean pEnabled) { mParticlesSpawnEnabled = pEnabled; }
	public void addParticleInitializer(final IParticleInitializer<Entity> pParticleInitializer) { }
	public void addParticleModifier(final IParticleModifier<Entity> pParticleModifier) { }
}
