/*
 * Checks a physics game built on the racer activity. Player boxes and bullets collide in a Box2D
 * world and pass damage between the entities behind their bodies; the test also covers bullet
 * lifetimes and a connector that copies a body's place onto a plain entity. The game is attached
 * to the engine's scene, so each engine update steps both the entities and the world. Positions
 * convert at 32 pixels per metre.
 */
package com.pelnorix.bula.game_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.pelnorix.bula.game_engine.Parts.Player;
import com.pelnorix.bula.game_engine.entity.BulletGameEntity;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.PhysicsEntity;
import com.pelnorix.racer.RacerGameActivity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {
	private final List<String> mLog = new ArrayList<>();
	private Engine mEngine;
	private PhysicsGameEngine mGame;
	private Player[] mPlayers;

	/** Players 0 and 1, 32 px boxes at (100, 100) and (200, 100), in a game started and playing its first wave. */
	@Before
	public void setUp() {
		final RacerGameActivity activity = Robolectric.buildActivity(RacerGameActivity.class).create().get();
		mEngine = activity.getEngine();
		mGame = new PhysicsGameEngine(activity, Parts.rec(GameEngine.OnGameEngineRequestListener.class, mLog)) {
			@Override
			protected void onRegisterEntities() {
				for (int i = 0; i < PlayerCount; i++) addEntity(mPlayerEntities.get(i));
			}

			@Override
			protected void createNewWave(final int pWave) { }

			@Override
			protected void onUnregisterEntities() { }

			@Override
			protected void onCollision(final GameEntity pA, final GameEntity pB) {
				mLog.add("onCollision");
			}
		};
		final Scene scene = new Scene();
		scene.attachChild(mGame);
		mEngine.setScene(scene);
		mPlayers = new Player[] { player(100), player(200) };
		mGame.startGame();
		step(1.2f);
		for (final Player p : mPlayers) p.enable();
		mLog.clear();
	}

	@After
	public void tearDown() {
		mEngine.stop();
		// UpdateConnections is static, so the switch made by the last test is undone for the
		// others.
		RemotePhysicsConnector.UpdateConnections = true;
	}

	private Player player(final float pX) {
		final PhysicsEntity shape = box(pX, 32);
		final Player p = new Player(mGame, shape);
		shape.setUserData(p);
		// The next free slot is the number of players already registered, which gives players 0
		// and 1.
		mGame.registerPlayerEntity(mGame.mPlayerEntities.size(), p);
		return p;
	}

	private PhysicsEntity box(final float pX, final float pSize) {
		return new PhysicsEntity(mGame.mWorld, pX, 100, pSize, pSize, BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0));
	}

	private void step(final float pSeconds) {
		for (int i = 0; i < Math.round(pSeconds * 30); i++) mEngine.onUpdate(1 / 30f);
	}

	private static Body body(final GameEntity pEntity) {
		return ((PhysicsEntity) pEntity.getCurrentEntity()).getBody();
	}

	private class Bullet extends BulletGameEntity {
		Bullet() {
			// Each bullet joins both the game's entities and the scene graph, so it is updated and
			// can be hit.
			super(mGame, mGame.mWorld, 1);
			mGame.addEntity(this);
			mGame.attachChild(this);
		}

		@Override
		protected PhysicsEntity onCreatePhysicsEntity(final PhysicsWorld pPhysicsWorld) {
			// The body starts far off to the left, away from the players, until the bullet is
			// fired.
			return box(-1000, 8);
		}
	}

	@Test
	public void bodiesThatMeetHitTheirEntitiesAndTheLastPlayerWins() {
		assertEquals(GameEngine.GAME_EVENT_FLAG_GAME_PLAYING, mGame.getGameState());
		final Player a = mPlayers[0], b = mPlayers[1];
		a.setDamage(0.5f);
		b.setDamage(1);
		a.setPosition(140, 100);
		b.setRotation(90);
		step(1 / 30f);
		// Setting the entity moves its body: 140 px is 140 / 32 metres, and 90 degrees is pi / 2
		// radians.
		assertEquals(140 / 32f, body(a).getPosition().x, 1e-4);
		assertEquals(Math.PI / 2, body(b).getAngle(), 1e-4);

		// Moved by its body from then on: each update copies the body's place before the world's step.
		body(a).setLinearVelocity(3, 0);
		step(0.2f);
		// 3 m/s is 96 px/s, or 3.2 px per frame. Six frames show as five because each update reads
		// the body before the world moves it.
		assertEquals(140 + 5 * 3.2f, a.getX(), 0.1f);
		assertEquals("[]", mLog.toString());
		step(0.4f);
		assertFalse(a.isEnabled());
		assertEquals(0.5f, b.getHealth(), 0);
		// Once the boxes meet, a takes b's damage of 1 and is disabled, and b keeps 1 - 0.5 = 0.5.
		// One collision is reported before the round ends.
		assertEquals("[onCollision, onEndRound(1)]", mLog.toString());
	}

	@Test
	public void aBulletFliesFromItsShooterHurtsWhatItHitsAndGoes() {
		final Player shooter = mPlayers[0], target = mPlayers[1];
		final Bullet bullet = new Bullet();
		bullet.setBulletOwner(shooter);
		bullet.setDamage(0.25f);
		shooter.setRotation(90);
		bullet.fireFromBody(shooter, 40);
		assertTrue(bullet.isEnabled());
		assertEquals(140.2f, bullet.getX(), 1e-3);
		step(0.1f);
		// Fired with the shooter turned 90 degrees, the bullet moves along +x at 6 m/s, or 6.4 px
		// per frame, and three frames show as two.
		assertEquals(6, body(bullet).getLinearVelocity().x, 1e-4);
		assertEquals(0, body(bullet).getLinearVelocity().y, 1e-4);
		assertEquals(140.2f + 2 * 6.4f, bullet.getX(), 0.5f);
		assertEquals(100, bullet.getY(), 0.1f);
		step(0.3f);
		assertEquals(0.75f, target.getHealth(), 0);
		// The target has lost the bullet's 0.25, yet the bullet stays enabled, because it is
		// removed by its lifetime and not by the hit.
		assertTrue(bullet.isEnabled());
		step(0.2f);
		assertFalse(bullet.isEnabled());

		// Its owner only when damage to the owner is on.
		assertFalse(shooter.onHit(bullet));
		// The shooter owns the bullet, so by default the bullet's hit does nothing to it.
		assertEquals(1, shooter.getHealth(), 0);
		bullet.setDamageToOwner(true);
		shooter.onHit(bullet);
		assertEquals(0.75f, shooter.getHealth(), 0);
	}

	@Test
	public void contactsThatHurtNobody() {
		final Player a = mPlayers[0], b = mPlayers[1];
		b.setDamage(1);
		// Two bullets on each other; a body that is no GameEntity and a disabled player on player 0.
		for (int i = 0; i < 2; i++) {
			final Bullet bullet = new Bullet();
			bullet.setDamage(1);
			bullet.fireDownRange(400, 300, 0, 0, 0);
		}
		mLog.clear();
		// User data 7 is not a game entity, so contacts with this body hurt nobody.
		PhysicsFactory.createBoxBody(mGame.mWorld, 100, 100, 8, 8, BodyType.StaticBody, PhysicsFactory.createFixtureDef(1, 0, 0)).setUserData(7);
		b.disable();
		b.setPosition(100, 100);
		step(0.1f);
		// And a player that meets it once the round is over.
		mGame.endRound(-1);
		b.enable();
		step(0.1f);
		assertEquals("[]", mLog.toString());
		for (final GameEntity e : new GameEntity[] { a, b, mGame.getEntity(2), mGame.getEntity(3) }) assertEquals(1, e.getHealth(), 0);
	}

	@Test
	public void aBulletFiredAgainLivesItsWholeTimeFromTheNewShot() {
		final Bullet bullet = new Bullet();
		bullet.fireDownRange(400, 300, 0, 0);
		step(0.4f);
		bullet.fireDownRange(400, 300, 0, 0);
		step(0.4f);
		// Firing again restarts the lifetime: the bullet is still enabled 0.4 s after the second
		// shot and gone 0.6 s after it.
		assertTrue(bullet.isEnabled());
		step(0.2f);
		assertFalse(bullet.isEnabled());
		bullet.setDisableTime(1);
		bullet.fireDownRange(400, 300, 0, 0);
		// With a disable time of 1, the bullet lasts past 0.9 s and is gone by 1.1 s.
		step(0.9f);
		assertTrue(bullet.isEnabled());
		step(0.2f);
		assertFalse(bullet.isEnabled());
	}

	@Test
	public void anEntityFollowsItsBodyOnlyWhileConnectionsUpdate() {
		final Body body = box(300, 16).getBody();
		final Entity sprite = new Entity();
		mEngine.registerUpdateHandler(new RemotePhysicsConnector(sprite, body, true, true));
		body.setLinearVelocity(0, 3);
		body.setAngularVelocity(1);
		step(0.2f);
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		step(1 / 30f);
		// One more frame with the body at rest lets the sprite catch up: six frames at 3.2 px give
		// 19.2 px. The 0.2 rad of turning shows as 360 minus its degrees.
		assertEquals(100 + 6 * 3.2f, sprite.getY(), 0.1f);
		assertEquals(body.getPosition().x * 32, sprite.getX(), 1e-3);
		assertEquals(360 - Math.toDegrees(0.2), sprite.getRotation(), 0.1);

		RemotePhysicsConnector.UpdateConnections = false;
		body.setLinearVelocity(3, 3);
		step(0.2f);
		assertEquals(100 + 6 * 3.2f, sprite.getY(), 0.1f);
		// With connections off, the sprite keeps its last place, x 300, while the body moves on.
		assertEquals(300, sprite.getX(), 1e-3);
	}
}
