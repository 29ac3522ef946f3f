/*
 * Runs games through their states, using Parts.Game and a turn-based engine. Time is stepped in
 * 1/30 s frames, and the order of listener calls is read from a shared log. PlayerCount is a
 * static setting that the tests raise to 3, so tearDown puts it back to 2 for other tests.
 */
package com.pelnorix.bula.game_engine;

import static com.pelnorix.bula.game_engine.Parts.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelnorix.bula.game_engine.Parts.Game;
import com.pelnorix.bula.game_engine.Parts.Player;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	private final List<String> mLog = new ArrayList<>();
	private final GameEngine.OnGameEngineRequestListener mListener = Parts.rec(GameEngine.OnGameEngineRequestListener.class, mLog);

	@After
	public void tearDown() {
		GameEngine.PlayerCount = 2;
	}

	/**
	 * Registers one player per slot before the game starts, then clears the log so that
	 * registration calls are not checked.
	 */
	private Player[] players(final GameEngine pGame) {
		final Player[] p = new Player[GameEngine.PlayerCount];
		for (int i = 0; i < p.length; i++) pGame.registerPlayerEntity(i, p[i] = new Player(pGame, new Entity()));
		mLog.clear();
		return p;
	}

	private void assertLog(final String pExpected) {
		assertEquals(pExpected, mLog.toString());
		mLog.clear();
	}

	@Test
	public void aGameGoesRoundByRoundUntilItIsClosed() {
		GameEngine.PlayerCount = 3;
		final Game g = new Game(mListener, true);
		final Player[] p = players(g);
		p[0].setScore(7);
		g.startGame();
		assertLog("[onSetScore(0,0), onSetScore(1,0), onSetScore(2,0), onStartGame(0), onEntityAdded(_), onEntityAdded(_), onEntityAdded(_)]");
		step(g, 0.4f);
		assertLog("[]");
		step(g, 0.2f);
		// The first round starts more than 0.4 s and no later than 0.6 s after startGame.
		assertLog("[onStartRound(1)]");

		// The wave waits for every player to be ready, then clears readiness.
		p[0].takeTurn(g);
		p[1].takeTurn(g);
		step(g, 1);
		// With one of the three players not ready, the wave has still not started after a second.
		assertEquals(GameEngine.GAME_EVENT_FLAG_START_ROUND, g.getGameState());
		p[2].takeTurn(g);
		step(g, 0.5f);
		assertLog("[onNewWave(0)]");
		assertEquals(GameEngine.GAME_EVENT_FLAG_GAME_PLAYING, g.getGameState());
		assertFalse(p[2].canTakeTurn());

		g.removeEntity(p[2]);
		assertFalse(p[2].getCurrentEntity().isVisible());
		// Removing an entity hides its shape, and with two players left the round goes on.
		assertLog("[]");
		g.removeEntity(1);
		// Removing player 1 by its key leaves one entity, and that ends the round.
		assertLog("[onEndRound(1)]");
		assertEquals(1, g.getEntities().size());
		step(g, 2.8f);
		assertLog("[]");
		step(g, 0.4f);
		// The next round follows between 2.8 and 3.2 s after the round ended.
		assertLog("[onStartRound(2)]");

		g.endRound(-1);
		assertEquals(GameEngine.GAME_EVENT_FLAG_END_ROUND, g.getGameState());
		// A new start drops the round endRound scheduled and plays level 1 again.
		p[1].setScore(3);
		g.startGame();
		step(g, 4);
		assertLog("[onSetScore(0,0), onSetScore(1,0), onSetScore(2,0), onStartGame(0), onEntityAdded(_), onEntityAdded(_), onEntityAdded(_), onStartRound(1)]");

		g.endGame(0);
		assertLog("[onEndGame(0)]");
		assertEquals(GameEngine.GAME_EVENT_FLAG_GAME_OVER, g.getGameState());
		g.closeGame();
		step(g, 4);
		assertLog("[]");
		// After closeGame no scheduled round runs, and every entity is gone.
		assertEquals(0, g.getEntities().size());
	}

	@Test
	public void eachWaveHandsTheTurnOnToTheNextPlayer() {
		GameEngine.PlayerCount = 3;
		final TurnBasedGameEngine g = new TurnBasedGameEngine(mListener) {
			@Override
			protected void onGameSetup() { }

			@Override
			protected void onRegisterEntities() { }

			@Override
			protected void onUnregisterEntities() { }
		};
		final Player[] p = players(g);
		g.setTurnListener(new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				String turns = "T";
				// Each frame logs T followed by the index of every player allowed a turn.
				for (final Player player : p) turns += player.canTakeTurn() ? player.mPlayerIndex : "";
				mLog.add(turns);
			}

			@Override
			public void reset() { }
		});
		g.startGame();
		assertLog("[T, T, T, onSetScore(0,0), onSetScore(1,0), onSetScore(2,0), onStartGame(0), T]");
		// Level 1: player 1 ends its turn and player 2 takes the next, with a new life.
		step(g, 1.2f);
		assertLog("[onStartRound(1), T, T2, onNewLife(2), onNewWave(0)]");

		// Player 0 leaves: its empty slot is skipped when the turn wraps round.
		g.unregisterPlayerEntity(0);
		g.endTurn(p[2]);
		// The turn passes from player 2 round to slot 0. That slot is empty, so player 1 gets the
		// turn and a new life.
		assertLog("[onPlayerLeft(0), T2, T1, onNewLife(1)]");
		// Level 3 chooses the empty slot 0: the choice passes on to player 1, and player 2 takes the turn.
		g.mLevel = 2;
		g.startRound();
		step(g, 0.5f);
		// startRound raises the level from 2 to 3.
		assertLog("[onStartRound(3), T, T2, onNewLife(2), onNewWave(0)]");
		g.endGame(1);
		assertLog("[T2, onEndGame(1)]");
	}
}
