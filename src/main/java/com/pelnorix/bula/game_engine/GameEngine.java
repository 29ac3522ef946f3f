/*
 * Abstract game loop built on an AndEngine entity: it keeps game entities and player entities in
 * key-indexed sparse arrays, moves through game states and reports each step to an
 * OnGameEngineRequestListener. startGame closes any running game, resets scores and level, lets
 * the subclass register entities and starts a round after half a second. startRound raises the
 * level and polls every half second until players are ready, then asks the subclass for a wave.
 * Removing entities until one is left ends the round, which schedules the next one.
 */
package com.pelnorix.bula.game_engine;

import android.util.SparseArray;

import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.IEntityListener;
import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.util.debug.Debug;

public abstract class GameEngine extends org.andengine.entity.Entity {
	// ========================================
	// CONSTANTS
	// ========================================

	public static int PlayerCount = 2;

	/**
	 * mGameState only ever takes the first five flags (new game, start round, end round, game
	 * over, playing), read back through getGameState.
	 */
	public static final int GAME_EVENT_FLAG_NEW_GAME = 0;
	public static final int GAME_EVENT_FLAG_START_ROUND = 1;
	public static final int GAME_EVENT_FLAG_END_ROUND = 2;
	public static final int GAME_EVENT_FLAG_GAME_OVER = 3;

	public static final int GAME_EVENT_FLAG_GAME_PLAYING = 4;

	public static final int GAME_EVENT_FLAG_NEW_LIFE = 5;
	public static final int GAME_EVENT_FLAG_NEW_WAVE = 6;
	public static final int GAME_EVENT_FLAG_RESOURCE = 7;
	public static final int GAME_EVENT_FLAG_REMOVE_ENTITY = 8;
	public static final int GAME_EVENT_FLAG_ADD_ENTITY = 9;
	public static final int GAME_EVENT_FLAG_PAUSE = 10;
	public static final int GAME_EVENT_FLAG_UNPAUSE = 11;
	public static final int GAME_EVENT_FLAG_PLAYER_LEFT = 12;

	// ========================================
	// INNER and ANONYMOUS CLASSES
	// ========================================

	public interface OnGameEngineRequestListener {

		public void onRequestResource(long pID);

		public void onGameSetup(GameEngine pGameEngine);

		public Controller getController();

		public void onStartGame(long pEntityIndex);

		public void onStartRound(long pLevel);

		public void onNewWave(long pWave);

		public Entity onRequestEntity(int pEntityKey);

		public IEntityListener onRequestEntityListener(int pEntityKey);

		public void onEntityAdded(GameEntity pGameEntity);

		public void onEndRound(long pLevel);

		public void onEndGame(long pResultEntityIndex);

		public void onNewLife(long pEntityIndex);

		public void onPlayerAdded(int entityIndex, int playerCount, String controllerName);

		public void onSetScore(int entityIndex, long score);

		public void updatePositions(SparseArray<GameEntity> entities);

		public void onPlayerLeft(int entityIndex);
	}

	// ========================================
	// VARIABLES
	// ========================================

	public final SparseArray<GameEntity> mEntities = new SparseArray<GameEntity>();
	protected final SparseArray<PlayerGameEntity> mPlayerEntities = new SparseArray<PlayerGameEntity>();
	protected OnGameEngineRequestListener mListener;

	private IEntityListener mEntityListener;

	private boolean mDoWaitForPlayerReady;

	/**
	 * Round counter: reset sets it to 0 and each round raises it first, so the first round is
	 * level 1.
	 */
	protected int mLevel;
	private long mWave;
	/**
	 * Starts as game over, so before startGame the engine reports no game running.
	 */
	protected int mGameState = GAME_EVENT_FLAG_GAME_OVER;

	// ========================================
	// CONSTRUCTOR
	// ========================================

	public GameEngine() {
		this(null);
	}

	public GameEngine(OnGameEngineRequestListener pListener) {
		this(pListener, false);
	}

	/**
	 * onGameSetup runs inside this constructor, before any subclass field initializer or
	 * constructor body, so subclass setup must not rely on state those would set.
	 */
	public GameEngine(OnGameEngineRequestListener pListener, boolean pDoWaitForPlayerReady) {
		mDoWaitForPlayerReady = pDoWaitForPlayerReady;
		mListener = pListener;
		this.onGameSetup();
		if (mListener != null) mListener.onGameSetup(this);
	}

	// ========================================
	// METHODS FROM SUPERCLASS
	// ========================================

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The listener gets the entity map after the superclass has run this frame's handlers and
		// children.
		super.onManagedUpdate(pSecondsElapsed);
		if (mListener != null) {
			mListener.updatePositions(mEntities);
		}
	}

	// ========================================
	// METHODS
	// ========================================

	public void setGameListener(OnGameEngineRequestListener pListener) {
		mListener = pListener;
	}

	protected abstract void onGameSetup();

	public void reset() {
		this.resetScores();
		mLevel = 0;
	}

	public void registerPlayerEntity(int index, PlayerGameEntity gameEntity) {
		mPlayerEntities.put(index, gameEntity);
		gameEntity.mPlayerIndex = index;
	}

	public PlayerGameEntity getPlayerEntity(int indexIn) {
		return mPlayerEntities.get(indexIn);
	}

	/**
	 * Needs a player at indexIn and a set listener; the controller is detached before the slot is
	 * emptied.
	 */
	public void unregisterPlayerEntity(int indexIn) {
		mPlayerEntities.get(indexIn).unregisterController();
		mPlayerEntities.remove(indexIn);

		mListener.onPlayerLeft(indexIn);
	}

	public void registerDefaultPlayerController(int indexIn) {
		registerPlayerController(indexIn, mPlayerEntities.get(indexIn).getDefaultController());
	}

	public void registerPlayerController(int indexIn, final Controller pController) {
		// The entity is disabled before the new controller is attached, and the controller learns
		// its slot before registration; a listener must be set for onPlayerAdded.
		mPlayerEntities.get(indexIn).disable();

		pController.setIndex(indexIn);
		mPlayerEntities.get(indexIn).registerController(pController);
		this.getGameListener().onPlayerAdded(indexIn, GameEngine.PlayerCount, pController.getName());
	}

	public void startGame() {
		// Closing first clears the old entities and pending round timers, so an earlier round's
		// timer cannot fire into the new game.
		this.closeGame();

		mGameState = GAME_EVENT_FLAG_NEW_GAME;
		this.reset();
		// onStartGame calls the listener without a null check, so a listener must be set by now.
		this.onStartGame();
		this.clearAndDisableEntities();
		this.onRegisterEntities();

		// Wait a little bit then start a new round
		this.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				startRound();
			}

		}));
	}

	public void startRound() {
		mGameState = GAME_EVENT_FLAG_START_ROUND;
		mWave = 0;
		// Pre-increment: after reset the first round passes 1, and each later round adds one.
		this.onStartRound(++mLevel);
		if (mListener != null) mListener.onStartRound(mLevel);

		// Repeating timer: each tick checks readiness and unregisters itself once the wave starts,
		// so waiting may last any number of ticks.
		this.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				if (!mDoWaitForPlayerReady || allPlayersReady()) {
					mGameState = GAME_EVENT_FLAG_GAME_PLAYING;

					setPlayersNotReady();
					createNewWave((int) mWave);
					// The wave number is reported before it is incremented, so a round's first
					// wave is reported as 0.
					if (mListener != null) mListener.onNewWave(mWave++);
					unregisterUpdateHandler(pTimerHandler);
				}
			}

		}));
	}

	/**
	 * Sub-classes might want to restart animations, reload assets, etc
	 * when a new round starts. This can be done here.
	 *
	 * @param pLevel the level of the round that starts
	 */
	protected void onStartRound(int pLevel) {

	}

	public boolean allPlayersReady() {
		// PlayerCount is static and shared by every engine; with the default 2 only slots 0 and 1
		// are checked.
		for (int i = 0; i < GameEngine.PlayerCount; i++) {
			// A slot that a player left is empty and waits for nobody.
			if (mPlayerEntities.get(i) != null && !mPlayerEntities.get(i).canTakeTurn()) {
				return false;
			}
		}
		return true;
	}

	public void setPlayersNotReady() {
		for (int i = 0; i < GameEngine.PlayerCount; i++) {
			// A slot that a player left is empty.
			if (mPlayerEntities.get(i) != null) mPlayerEntities.get(i).endTurn(this);
		}
	}

	protected abstract void onRegisterEntities();

	protected abstract void createNewWave(int wave);

	protected void resetScores() {
		// Iterates by position and maps to keys with keyAt, since player indices can have gaps
		// after a player leaves.
		for (int i = 0; i < mPlayerEntities.size(); i++) {
			final int k = mPlayerEntities.keyAt(i);
			this.setScore(mPlayerEntities.get(k), k, 0);
		}
	}

	public void setScore(final PlayerGameEntity pPlayer, final int pPlayerIndex, final long pScore) {
		pPlayer.setScore(pScore);
		if (mListener != null) {
			// Reports the value read back from the entity rather than pScore, so the listener sees
			// what the entity stored.
			mListener.onSetScore(pPlayerIndex, pPlayer.getScore());
		}
	}

	public void endRound(final int pIndex) {
		this.endRound(pIndex, 3f);
	}

	/**
	 * pIndex -1 skips onEndRound; the next round is still scheduled after pSeconds (3 by default)
	 * unless handlers are cleared afterwards.
	 */
	public void endRound(final int pIndex, float pSeconds) {
		mGameState = GAME_EVENT_FLAG_END_ROUND;
		if (pIndex != -1) {
			this.onEndRound(pIndex);
		}

		this.registerUpdateHandler(new TimerHandler(pSeconds, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				startRound();
			}

		}));
	}

	protected void onStartGame() {
		mListener.onStartGame(0);
	}

	protected void onEndRound(int pIndex) {
		if (mListener != null) mListener.onEndRound(pIndex);
	}

	public void endGame(final int pIndex) {
		mGameState = GAME_EVENT_FLAG_GAME_OVER;
		if (mListener != null) mListener.onEndGame(pIndex);
	}

	public void newLife(final int pIndex) {
		this.onNewLife(pIndex);
	}

	protected void onNewLife(final int pIndex) {
		mListener.onNewLife(pIndex);
	}

	public void addEntity(final GameEntity pGameEntity) {
		// One past the highest key in use: once a lower key was removed, size() may be a live entity's key.
		this.addEntity(pGameEntity, mEntities.size() == 0 ? 0 : mEntities.keyAt(mEntities.size() - 1) + 1);
	}

	/**
	 * The entity's score is reset to 0; put replaces any entity already at pKey without disabling
	 * it.
	 */
	public void addEntity(final GameEntity pGameEntity, int pKey) {
		pGameEntity.setScore(0);
		mEntities.put(pKey, pGameEntity);
		pGameEntity.setKey(pKey);
		if (mListener != null) {
			mListener.onEntityAdded(pGameEntity);
		}
	}

	public SparseArray<GameEntity> getEntities() {
		return mEntities;
	}

	public GameEntity getEntity(int pKey) {
		return mEntities.get(pKey);
	}

	public int keyOfGameEntity(final GameEntity pGameEntity) {
		// The entity must be in the map; SparseArray.indexOfValue matches by reference, not
		// equals.
		return mEntities.keyAt(mEntities.indexOfValue(pGameEntity));
	}

	public void removeEntity(final GameEntity pGameEntity) {
		this.removeEntity(pGameEntity.getKey());
	}

	public void removeEntity(final int pKey) {
		GameEntity gameEntity = mEntities.get(pKey);
		if (gameEntity == null) {
			// A missing key only logs a warning and changes nothing.
			Debug.w("tried and failed to remove entity " + pKey);
		} else {
			gameEntity.disable();
			mEntities.remove(pKey);

			// Example: with three entities, removing two leaves one, doEndWave turns true and
			// endRound gets the current level as its index.
			if (this.doEndWave()) {
				this.endRound(mLevel);
			}
		}
	}

	/**
	 * End wave when there is only one entity
	 */
	public boolean doEndWave() {
		return mEntities.size() == 1;
	}

	/**
	 * Order matters: endRound(-1) sets the end-round state and queues a timer, then
	 * clearUpdateHandlers drops it with any other pending round timer, so no round restarts after
	 * closing.
	 */
	public void closeGame() {
		this.endRound(-1);
		this.clearAndDisableEntities();
		this.clearUpdateHandlers();
		this.onUnregisterEntities();
	}

	protected abstract void onUnregisterEntities();

	public synchronized void clearAndDisableEntities() {
		// Every entity is disabled before the map is emptied.
		for (int i = 0; i < mEntities.size(); i++) {
			mEntities.valueAt(i).disable();
		}
		mEntities.clear();
	}

	public OnGameEngineRequestListener getGameListener() {
		return mListener;
	}

	public int getGameState() {
		return mGameState;
	}

	public IEntityListener getEntityListener() {
		return mEntityListener;
	}

	public void setEntityListener(final IEntityListener pEntityListener) {
		mEntityListener = pEntityListener;
	}
}
