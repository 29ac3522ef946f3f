/*
 * Follows a player through its life in a plain game: enabling, hits that lower its health until it
 * is finished, turns, resource requests, and how the game iterates over and keys its entities. One
 * log collects calls to the request listener, the entity listener and the controller in the same
 * player slot, so their order is checked together.
 */
package com.pelnorix.bula.game_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnorix.bula.game_engine.Parts.Game;
import com.pelnorix.bula.game_engine.Parts.Player;
import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.GameEntityIterator;
import com.pelnorix.bula.game_engine.entity.IEntityListener;
import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityLifeTest {
	@Test
	public void aPlayerLivesTakesHitsAndTurnsAndIsFinished() {
		final List<String> log = new ArrayList<>();
		final Game g = new Game(Parts.rec(GameEngine.OnGameEngineRequestListener.class, log), false);
		g.setEntityListener(Parts.rec(IEntityListener.class, log));
		final Player p = new Player(g, new Entity());
		final Controller c = new Controller(g) {
			@Override
			public void onEnable() { log.add("c.onEnable"); }

			@Override
			public void onDisable() { log.add("c.onDisable"); }

			@Override
			public void enableTurn() { log.add("c.enableTurn"); }
		};
		c.setName("pad");
		g.registerPlayerEntity(2, p);
		g.registerPlayerController(2, c);
		p.setTotalHealth(4);
		// The registration and setup calls are cleared so that the log starts with enabling.
		log.clear();

		p.enable();
		assertTrue(p.isEnabled() && p.getCurrentEntity().isVisible());
		final Player hitter = new Player(g, new Entity());
		hitter.setDamage(1);
		// With a total health of 4, damage 1 leaves 3, which is reported as life 0.75, and the hit
		// does not finish the player.
		assertFalse(p.onHit(hitter));
		hitter.setDamage(5);
		assertTrue(p.onHit(hitter));
		assertFalse(p.onHit(hitter)); // finished once only
		assertEquals(0, p.getHealth(), 0);
		// Finishing disables both the controller and the entity and hides the shape.
		assertFalse(p.isEnabled() || p.getCurrentEntity().isVisible());
		assertEquals("[c.onEnable, onEntityEnabled(_), onSetLife(_,1.0), onSetLife(_,0.75), onEntityHit(_,_), onSetLife(_,0.0),"
				+ " c.onDisable, onEntityDisabled(_), onEntityFinished(_)]", log.toString());
		log.clear();

		p.takeTurn(g);
		assertTrue(p.canTakeTurn());
		p.endTurn(g);
		assertFalse(p.canTakeTurn());
		p.requestResource(5, 3);
		p.requestResource(5, 3, true);
		// The entity builds each request number from its two arguments and the flag, and the flag
		// changes the number sent.
		assertEquals("[onSetLife(_,0.0), c.enableTurn, onRequestResource(132355), onRequestResource(16909571)]", log.toString());

		// All entities, or the enabled ones of a class.
		final GameEntity other = new GameEntity(g) { };
		final Player q = new Player(g, new Entity());
		for (final GameEntity e : new GameEntity[] { p, other, hitter, q }) {
			g.addEntity(e);
			if (e != p) e.enable();
		}
		final List<GameEntity> all = new ArrayList<>(), players = new ArrayList<>();
		for (final GameEntity e : new GameEntityIterator(g.getEntities())) all.add(e);
		// The class filter also leaves out disabled entities: p, finished earlier, is skipped, and
		// other is not a player.
		for (final GameEntity e : new GameEntityIterator(g.getEntities(), PlayerGameEntity.class)) players.add(e);
		assertEquals(List.of(p, other, hitter, q), all);
		assertEquals(List.of(hitter, q), players);

		// A new entity after a removal takes a key of its own.
		g.removeEntity(other);
		g.addEntity(new GameEntity(g) { });
		// Keys were 0 to 3 in the order of adding. Removing key 1 does not free it, so the new
		// entity gets 4 and q keeps 3.
		assertEquals(q, g.getEntity(3));
		assertEquals(4, g.getEntity(4).getKey());
	}

	@Test
	public void anEntityKeepsTheShapeItCreatesAndHasNoneUntilAttached() {
		final Entity custom = new Entity();
		final GameEntity e = new GameEntity(null) {
			@Override
			public Entity onCreateEntity() { return custom; }
		};
		assertEquals(custom, e.getCurrentEntity());
		// A shape with no parent does not count, and attaching it to a scene makes it count.
		assertFalse(e.hasGraphicalShape());
		new Scene().attachChild(custom);
		assertTrue(e.hasGraphicalShape());
	}
}
