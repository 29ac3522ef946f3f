package com.pelnorix.bula.game_engine.entity.visuals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.BulaTestBase;
import com.pelnorix.bula.game_engine.entity.GameEntity;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class VisualsTest extends BulaTestBase {
	private static void assertAt(final float x, final float y, final Entity e) {
		assertEquals(x, e.getX(), 0.01f);
		assertEquals(y, e.getY(), 0.01f);
	}

	@Test
	public void visualsShowWhereTheirTargetIsAndStopWhenDone() {
		final Scene scene = new Scene();
		engine.setScene(scene);
		final Sprite car = new Sprite(100, 50, 32, 32, BulaGameActivity.TEXTURES.get(9), vbom);
		scene.attachChild(car);

		// Health meter: a 32 x 8 meter, its bar half full, fading out over 2 s while it follows the car.
		final HealthMeter meter = new HealthMeter(scene, car);
		final Entity frame = (Entity) scene.getChildByIndex(1), bar = (Entity) frame.getChildByIndex(0);
		meter.show(0.5f);
		assertEquals(14f, bar.getWidth(), 0f);
		assertEquals(8f, bar.getX(), 0f);
		step(1);
		assertAt(100, 82, frame);
		assertTrue(frame.getAlpha() > 0.3f && frame.getAlpha() < 0.7f);
		car.setPosition(200, 60);
		step(1.2f);
		assertAt(200, 92, frame);
		assertEquals(0f, frame.getAlpha(), 0f);
		car.setPosition(300, 60);
		step(0.2f);
		assertAt(200, 92, frame);
		// Shown again before its fade is over, the meter fades from the new show at the same speed.
		meter.show(1);
		step(1);
		meter.show(1);
		step(1.5f);
		assertEquals(0.25f, frame.getAlpha(), 0.05f);
		assertAt(300, 92, frame);

		// Explosion: 25 frames of 40 ms at the damager's shape, then parked.
		final GameEntity damager = new GameEntity(null, car) { };
		final Explosion explosion = new Explosion(scene, car, BulaGameActivity.TILED_TEXTURES.get(0));
		explosion.show(damager, 0.5f);
		assertAt(300, 60, explosion);
		assertEquals(0.5f, explosion.getScaleX(), 0f);
		step(0.8f);
		assertAt(300, 60, explosion);
		step(0.3f);
		assertAt(-200, -200, explosion);

		// Bullet: its own explosion and sound when its entity finishes.
		final Sound sound = BulaGameActivity.SOUNDS.get(12);
		final BulletSprite bullet = new BulletSprite(scene, 0, 0, BulaGameActivity.TILED_TEXTURES.get(1), BulaGameActivity.TILED_TEXTURES.get(0), sound, vbom);
		final Entity blast = (Entity) scene.getChildByIndex(scene.getChildCount() - 1);
		scene.attachChild(bullet);
		bullet.setPosition(250, 80);
		bullet.onEntityFinished(damager);
		assertTrue(sound.isPlaying());
		assertAt(250, 80, blast);
		step(1.1f);
		assertAt(-200, -200, blast);

		// Smoke: the emitter follows 10 below the sprite's centre while shown.
		final Smoke smoke = new Smoke(scene, car, BulaGameActivity.TEXTURES.get(9));
		smoke.show(2);
		final BatchedPseudoSpriteParticleSystem particles = (BatchedPseudoSpriteParticleSystem) scene.getChildByIndex(scene.getChildCount() - 1);
		final BaseParticleEmitter emitter = particles.getParticleEmitter();
		assertTrue(particles.isParticlesSpawnEnabled());
		step(0.1f);
		assertEquals(300f, emitter.getCenterX(), 0.01f);
		assertEquals(50f, emitter.getCenterY(), 0.01f);
		smoke.hide();
		car.setPosition(20, 20);
		step(0.1f);
		assertFalse(particles.isParticlesSpawnEnabled());
		assertEquals(300f, emitter.getCenterX(), 0.01f);
		// Shown again, the smoke puts a new particle system in the old one's place.
		final int children = scene.getChildCount();
		smoke.show(2);
		assertEquals(children, scene.getChildCount());
	}
}
