package com.pelnorix.bula.game_engine;

import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;

import java.lang.reflect.Proxy;
import java.util.List;

import org.andengine.entity.Entity;

/** The callers' parts the tests play: listeners that log their calls, a player and a plain game. */
final class Parts {
	/** Logs each call as name(args), other objects as _; updatePositions (every frame) is left out. */
	static <T> T rec(final Class<T> pClass, final List<String> pLog) {
		return pClass.cast(Proxy.newProxyInstance(pClass.getClassLoader(), new Class<?>[] { pClass }, (p, m, a) -> {
			if (m.getName().equals("updatePositions")) return null;
			final StringBuilder s = new StringBuilder(m.getName());
			for (int i = 0; a != null && i < a.length; i++) {
				s.append(i == 0 ? "(" : ",").append(a[i] instanceof Number || a[i] instanceof String ? a[i] : "_");
			}
			pLog.add(a == null ? s.toString() : s + ")");
			return m.getReturnType() == boolean.class ? false : null;
		}));
	}

	static void step(final Entity pEntity, final float pSeconds) {
		for (int i = 0; i < Math.round(pSeconds * 30); i++) pEntity.onUpdate(1 / 30f);
	}

	static class Player extends PlayerGameEntity {
		Player(final GameEngine pGameEngine, final Entity pShape) {
			super(pGameEngine, 0, pShape);
		}

		@Override
		public boolean control(final Controller pController, final int pAction, final float pX, final float pY) {
			return false;
		}
	}

	/** A game whose entities are its players 0 .. PlayerCount - 1. */
	static class Game extends GameEngine {
		Game(final OnGameEngineRequestListener pListener, final boolean pWaitForPlayers) {
			super(pListener, pWaitForPlayers);
		}

		@Override
		protected void onGameSetup() { }

		@Override
		protected void onRegisterEntities() {
			for (int i = 0; i < PlayerCount; i++) addEntity(mPlayerEntities.get(i));
		}

		@Override
		protected void createNewWave(final int pWave) { }

		@Override
		protected void onUnregisterEntities() { }
	}
}
