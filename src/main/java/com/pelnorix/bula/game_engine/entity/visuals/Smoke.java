/*
 * Emits a smoke trail from a point just below the centre of a sprite. Each show discards the
 * previous particle system, builds a new one scaled by the given factor, and attaches it to the
 * scene. It then registers this object as an update handler on the sprite, so onUpdate moves the
 * emitter to the sprite each frame. hide stops new particles and the tracking but leaves the
 * system attached, so particles already emitted live out their time.
 */
package com.pelnorix.bula.game_engine.entity.visuals;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Smoke implements IUpdateHandler {

    private Scene mScene;
    private Sprite mAttachedToShape;
    private ITextureRegion mTextureRegion;
    private BatchedPseudoSpriteParticleSystem mParticleSystem;
    private VertexBufferObjectManager mVertexBufferObjectManager;
    
    public Smoke(Scene pScene, Sprite pAttachedToShape, ITextureRegion pTextureRegion) {
        mScene = pScene;
        mAttachedToShape = pAttachedToShape;
        mTextureRegion = pTextureRegion;
        mVertexBufferObjectManager = pAttachedToShape.getVertexBufferObjectManager();
    }
    
    public void show(float pScale) {
        hide();
        // The previous system is taken off the scene before a new one is made.
        if (mParticleSystem != null) {
            mParticleSystem.detachSelf();
        }
        createParticleSystem(pScale);
        mParticleSystem.setParticlesSpawnEnabled(true);
        // Registered only after the particle system exists, since onUpdate reads it.
        mAttachedToShape.registerUpdateHandler(this);
    }
    
    public void hide() {
        mAttachedToShape.unregisterUpdateHandler(this);

        if (mParticleSystem != null) {
            // Spawning stops, but the system stays attached until the next show, so live particles
            // fade out over their 0.6 s lifetime.
            mParticleSystem.setParticlesSpawnEnabled(false);
        }
    }
    
    @Override
    public void onUpdate(float pSecondsElapsed) {
        // Keep the emitter slightly below the center of the attached shape
        float[] emitterCenter = mAttachedToShape.convertLocalCoordinatesToSceneCoordinates(mAttachedToShape.getWidth() / 2, mAttachedToShape.getHeight() / 2 - 10);
        BaseParticleEmitter bpe = (BaseParticleEmitter) mParticleSystem.getParticleEmitter();
        // The point is taken from local coordinates, so the 10-unit offset turns and scales with
        // the sprite.
        bpe.setCenter(emitterCenter[0], emitterCenter[1]);
    }

    @Override
    public void reset() {
        
    }
    
    public void createParticleSystem(float pScale) {
        final PointParticleEmitter particleEmitter = new PointParticleEmitter(0, 0);
        // Spawns 25 to 40 particles per second with at most 80 alive at once; spawning starts off
        // until show enables it.
        mParticleSystem = new BatchedPseudoSpriteParticleSystem(particleEmitter, 25.0f, 40.0f, 80, mTextureRegion, mVertexBufferObjectManager);
        mParticleSystem.setParticlesSpawnEnabled(false);
        mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        // Each particle gets an x velocity from 20 to 30 and a y velocity from -20 to -30.
        mParticleSystem.addParticleInitializer(new VelocityParticleInitializer<>(20, 30, -20, -30));
        mParticleSystem.addParticleInitializer(new RotationParticleInitializer<>(0.0f, 360.0f));
        mParticleSystem.addParticleInitializer(new ExpireParticleInitializer<>(0.6f));
        // Growth comes in two stages of the 0.6 s life. First the scale goes from 0.1 to 0.5 times
        // pScale over 0 to 0.3 s, then from 0.4 to 3 times pScale over 0.4 to 0.6 s. With pScale 2
        // that is 0.2 to 1, then 0.8 to 6.
        mParticleSystem.addParticleModifier(new ScaleParticleModifier<>(0, 0.3f, 0.1f * pScale, 0.5f * pScale));
        mParticleSystem.addParticleModifier(new ScaleParticleModifier<>(0.4f, 0.6f, 0.4f * pScale, 3 * pScale));
        // Alpha falls from 1 to 0.5 over the first 0.3 s and from 0.4 to 0 over the last 0.1 s, so
        // each particle is invisible by the time it expires.
        mParticleSystem.addParticleModifier(new AlphaParticleModifier<>(0.0f, 0.3f, 1.0f, 0.5f));
        mParticleSystem.addParticleModifier(new AlphaParticleModifier<>(0.5f, 0.6f, 0.4f, 0.0f));
        mScene.attachChild(mParticleSystem);
    }
    
    
}
