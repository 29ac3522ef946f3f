/*
 * Runs a top-down race in a Box2D world: setup builds four walls, a grid of 24 numbered sensor
 * boxes and one car entity per possible player, each steered by a timer-based bot controller. When
 * a car overlaps a sensor, beginContact hands the pair to handleCollision on the update thread,
 * which checks the sensor against the one the track pattern says comes next and counts a lap each
 * time the car validly enters sensor 3. Rounds freeze physics while cars are placed and restart it
 * two seconds later; the first car to exceed mLaps ends the round after another two seconds. Lap
 * times and sensor progress reach the listener as packed integers.
 */
package com.pelnorix.racer;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.game_engine.PhysicsGameEngine;
import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.PhysicsEntity;
import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;
import com.pelnorix.racer.util.constants.RacerConstants;
import com.pelnorix.racer.util.constants.TrackConstants;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.math.MathUtils;

public class RacerGameEngine extends PhysicsGameEngine implements RacerConstants, ContactListener, TrackConstants {

	/**
	 * Density 0.2 with zero elasticity and friction, shared by the boundary lines and the track
	 * sensors.
	 */
	private static final FixtureDef FIXTUREDEF = PhysicsFactory.createFixtureDef(0.2f, 0.0f, 0.0f);
	/**
	 * Laps needed to finish: a car finishes once its score exceeds this, and because the first
	 * crossing of sensor 3 only starts its clock, the default 2 means three crossings.
	 */
	public static int mLaps = 2;
	/**
	 * Wall-clock time when physics resumed for the round; lap ticks are measured from it.
	 */
	private long mStartTick;
	/**
	 * Index of the first finisher, or -1 while nobody has finished; startRound resets it.
	 */
	private int mWinner; 
	private BaseGameActivity mApplication;
	
	public RacerGameEngine(BulaGameActivity pApplication, OnGameEngineRequestListener pListener) {
		super(pApplication, pListener, true);
		mApplication = pApplication;
	}
	
	@Override
	protected void onStartGame() {
		// Drops handlers left from an earlier round, such as pending start or end timers, before
		// the base start runs.
		clearUpdateHandlers();
		super.onStartGame();
	}

	@Override
	public void onGameSetup() {
		super.onGameSetup();
		
		// The static template still has isSensor true from any previous setup, so it is cleared
		// before the walls; each body takes the flag when it is created, so this order matters.
		FIXTUREDEF.isSensor = false;
		
		// Four solid lines enclose the rectangle from (GAME_LEFT_MARGIN, GAME_BOTTOM_MARGIN) to
		// (GAME_WIDTH, GAME_HEIGHT): bottom, right, left, top.
		PhysicsFactory.createLineBody(mWorld, GAME_LEFT_MARGIN, GAME_BOTTOM_MARGIN, GAME_WIDTH, GAME_BOTTOM_MARGIN, FIXTUREDEF);
		PhysicsFactory.createLineBody(mWorld, GAME_WIDTH, GAME_BOTTOM_MARGIN, GAME_WIDTH, GAME_HEIGHT, FIXTUREDEF);
		PhysicsFactory.createLineBody(mWorld, GAME_LEFT_MARGIN, GAME_BOTTOM_MARGIN, GAME_LEFT_MARGIN, GAME_HEIGHT, FIXTUREDEF);
		PhysicsFactory.createLineBody(mWorld, GAME_LEFT_MARGIN, GAME_HEIGHT, GAME_WIDTH, GAME_HEIGHT, FIXTUREDEF);
		
		FIXTUREDEF.isSensor = true;
		// Sensor i sits at column i % HORIZONTAL_TILES and row i / HORIZONTAL_TILES and carries i
		// as body user data; with six columns, sensor 7 is column 1, row 1, centred at
		// RACETRACK_WIDTH + RACETRACK_WIDTH_HALF + 4 on both axes.
		for (int i = 0; i < 24; i++) {
			// Track sensors on a 6 x 4 grid of 96 px blocks
			PhysicsFactory.createBoxBody(
					mWorld, 
					((i % HORIZONTAL_TILES)*RACETRACK_WIDTH)+RACETRACK_WIDTH_HALF+4, 
					((i / HORIZONTAL_TILES)*RACETRACK_WIDTH)+RACETRACK_WIDTH_HALF+4, 
					88f, 
					88f, 
					BodyDef.BodyType.StaticBody, 
					FIXTUREDEF
				).setUserData(new Integer(i));
		}
		
		// An entity is built for every slot up to MAX_PLAYERS, but onRegisterEntities and
		// startRound only touch the first PlayerCount.
		for (int i = 0; i < MAX_PLAYERS; i++) {
			RacerGameEntity racer = new RacerGameEntity(this, i);
			registerPlayerEntity(i, racer);
			attachChild(racer);
		}
	}

	@Override
	protected void onRegisterEntities() {
		for (int i = 0; i < PlayerCount; i++)
			addEntity(mPlayerEntities.get(i));
	}

	@Override
	protected void onUnregisterEntities() {
		
	}


	@Override
	public void startRound() {
		
		resetScores();
		
		mWinner = -1;
		
		for (int i = 0; i < PlayerCount; i++) {
			GameEntity entity = mPlayerEntities.get(i);
			
			// Disabling then enabling runs the overridden enable, which puts lap tracking back at
			// tile 2 and clears the lap flags and lap time.
			entity.disable();
			entity.enable();
			
			// Cars start in pairs sharing an x, with each pair 40 units further back: car 0 at
			// (GAME_WIDTH_HALF - 30, 32), car 1 at (GAME_WIDTH_HALF - 30, 64), car 2 at
			// (GAME_WIDTH_HALF - 70, 32).
			entity.setPosition(GAME_WIDTH_HALF - ((i / 2) * 40) - 30, (i % 2 + 1) * 32);	
			entity.setRotation(270.0f);
			
			
		}
		

		// One zero-length update of the engine and the world, after which the world is
		// unregistered so the cars stay frozen until createNewWave's timer registers it again.
		onUpdate(0f);
		mWorld.onUpdate(0f);
		
		unregisterUpdateHandler(mWorld);

		super.startRound();
	}

	@Override
	protected void createNewWave(int round) {
		// Wave 0 is always announced; the race starts two seconds later when the world is
		// registered again and mStartTick is taken, so lap times exclude the countdown.
		mListener.onNewWave(0);
		registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				registerUpdateHandler(mWorld);
				mStartTick = System.currentTimeMillis();
			}
		}));
	}
	
	@Override
	public void newLife(int entityIndex) {
		
	}
	
	@Override
	public void beginContact(Contact contact) {
		// Contacts outside the playing state are ignored.
		if (getGameState() == GAME_EVENT_FLAG_GAME_PLAYING) {
			
			final Object o1 = contact.getFixtureA().getBody().getUserData();
			final Object o2 = contact.getFixtureB().getBody().getUserData();
			
	

			// Fixture order in a contact is not fixed, so both car/sensor orderings are checked;
			// car-car and car-wall contacts match neither test.
			if (o1 instanceof RacerGameEntity && o2 instanceof Integer) {
				final RacerGameEntity racer = (RacerGameEntity) o1;
				handleCollisionThread(racer, (Integer)o2);
			}
			if (o1 instanceof Integer && o2 instanceof RacerGameEntity) {
				final RacerGameEntity racer = (RacerGameEntity) o2;
				handleCollisionThread(racer, (Integer)o1);
			}
			
		}
		
	}

	public void handleCollisionThread(final RacerGameEntity racer, final Integer sensor)
	{
		// The lap logic is queued to the update thread instead of running inside the Box2D contact
		// callback, where the world is mid-step.
		mApplication.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				handleCollision(racer, sensor);
			}
		});
	}
	
	/**
	 * Car entity with one physics body; it tracks the last sensor reached in order (mLastTile),
	 * the latest sensor touched (mCurrentTile), whether that touch was the expected one, the time
	 * of the last lap crossing and whether it has finished.
	 */
	public class RacerGameEntity extends PlayerGameEntity {
		
		private boolean mIsValidLap;
		private int mCurrentTile, mLastTile;
		private long mLapTime;
		private boolean mFinishedRace;

		public RacerGameEntity(GameEngine engine, int entityType) {
			super(engine, new RacerBotController(engine, "RACER " + entityType));
			
			setGameEntityType(entityType);
			
			PhysicsEntity shape = new PhysicsEntity(mWorld, 0, 0, CAR_WIDTH, CAR_WIDTH, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1.0f, 1.0f, 1.0f));
			setCurrentEntity(shape);
			// The entity itself is the user data beginContact looks for to tell a car from a
			// sensor.
			shape.setUserData(this);
			// Angular damping far above linear damping makes spin die out much faster than drift.
			shape.getBody().setLinearDamping(0.1f);
			shape.getBody().setAngularDamping(4f);
			takeTurn(mGameEngine);
		}
		
		public void enable()
		{
			// Both tiles start at 2, so the first expected sensor is getNextTile(2).
			mLastTile = 2;
			mCurrentTile = 2;
			mIsValidLap = false;
			mLapTime = 0;
			mFinishedRace = false;
			super.enable();
		}

		/**
		 * Compares the touched sensor with the one that should follow mLastTile: on a match the
		 * car advances and the listener gets state 0 for that tile; otherwise mLastTile stays put,
		 * the lap flag drops and the listener gets state 1 with the still-expected tile. Touching
		 * the current sensor again or skipping ahead both count as a miss.
		 */
		public void setTile(int tile) {
			mCurrentTile = tile;
			int nextTile = getNextTile(mLastTile);	
			
			int playerIndex = mPlayerEntities.indexOfValue(RacerGameEntity.this); 
							
			if (nextTile == mCurrentTile) {
				mLastTile = mCurrentTile;
				mListener.onRequestResource(encodeResource(playerIndex, nextTile, 0));
				mIsValidLap = true;
				
			} else {
				mIsValidLap = false;
				mListener.onRequestResource(encodeResource(playerIndex, nextTile, 1));
			}
		}

		public boolean isValidLap() {
			return mIsValidLap;
		}

		/**
		 * Returns the neighbouring sensor in the direction of the piece under tile, or TRACK_NONE
		 * for any other pattern value. The pattern row cycles with the level; with three patterns,
		 * level 4 reuses pattern 0. UP adds a row because sensor y grows with the row index.
		 */
		public int getNextTile(int tile) {
			int newTile = TRACK_NONE;
			int trackPattern = mTrackPattern[(mLevel - 1) % mTrackPattern.length][tile];

			// Neighbouring block in the direction of the track piece (6 blocks per row)
			switch (trackPattern) {
				case TRACK_STRAIGHT_HORIZONTAL_LEFT:
				case TRACK_CURVED_UP_LEFT:
				case TRACK_CURVED_DOWN_LEFT:
					newTile = tile - 1;
					break;
				case TRACK_STRAIGHT_HORIZONTAL_RIGHT:
				case TRACK_CURVED_DOWN_RIGHT:
				case TRACK_CURVED_UP_RIGHT:
					newTile = tile + 1;
					break;
				case TRACK_STRAIGHT_VERTICAL_UP:
				case TRACK_CURVED_RIGHT_UP:
				case TRACK_CURVED_LEFT_UP:
					newTile = tile + HORIZONTAL_TILES;
					break;
				case TRACK_STRAIGHT_VERTICAL_DOWN:
				case TRACK_CURVED_LEFT_DOWN:
				case TRACK_CURVED_RIGHT_DOWN:
					newTile = tile - HORIZONTAL_TILES;
					break;
			}
			
			return newTile;
		}

		@Override
		public boolean control(Controller controller, int action, float pValueX,
				float pValueY) {
			
			if (action == PLAYER_READY)
			{
				takeTurn(mGameEngine);
			}
			
			switch (action) {
			// Sets velocity straight from the input scaled by SPEED and stops any spin. Heading is
			// atan2(-x, y) in degrees: input (0, 1) gives 0 and (1, 0) gives -90, while zero input
			// keeps the last heading.
			case 0:
				PhysicsEntity body = (PhysicsEntity) getCurrentEntity();
				float speed = SPEED;

				body.setVelocity(speed * pValueX, speed * pValueY);
				body.setVelocityAngular(0);

				if (pValueX != 0 || pValueY != 0)
				{
					float rot = (float) Math.atan2(-pValueX, pValueY);
					setRotation((float) Math.toDegrees(rot));
				}
					return true;
			}

			return false;
		}

		public long getLapTime() {
			return mLapTime;
		}

		public void setLapTime(long mLapTime) {
			this.mLapTime = mLapTime;
		}

		public boolean isFinishedRace() {
			return mFinishedRace;
		}

		public void setFinishedRace(boolean mFinishedRace) {
			this.mFinishedRace = mFinishedRace;
		}
	}

	/**
	 * Bot steering: a repeating 0.4 s timer reads the pattern under the car and restarts one of
	 * four one-shot 0.15 s timers, which then sends action 0 along one axis with a random
	 * magnitude between MIN_SPEED and 1.
	 */
	public class RacerBotController extends Controller {

		protected static final float MIN_SPEED = 0.5f;
		
		private TimerHandler mTurnUpTimer, mTurnTimer, mTurnDownTimer, mTurnLeftTimer, mTurnRightTimer;

		public RacerBotController(GameEngine gameEngine, String name) {
			super(gameEngine);
			
			mTurnUpTimer = new TimerHandler(0.15f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mControllerListener.control(RacerBotController.this, 0, 0f, MathUtils.random(MIN_SPEED, 1.0f));
				}
			});

			mTurnDownTimer = new TimerHandler(0.15f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mControllerListener.control(RacerBotController.this, 0, 0f, MathUtils.random(-1.0f, -MIN_SPEED));
				}
			});

			mTurnLeftTimer = new TimerHandler(0.15f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mControllerListener.control(RacerBotController.this, 0, MathUtils.random(-1.0f, -MIN_SPEED), 0f);
				}
			});

			mTurnRightTimer = new TimerHandler(0.15f, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mControllerListener.control(RacerBotController.this, 0, MathUtils.random(MIN_SPEED, 1.0f), 0f);
				}
			});

			// Steers by the piece the car last touched, not the expected next one, so a car that
			// misses a sensor keeps following the direction of whatever sensor it touched last.
			mTurnTimer = new TimerHandler(0.4f, true, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {

					RacerGameEntity racer = (RacerGameEntity) mControllerListener.getGameEntity();
					int trackPattern = mTrackPattern[(mLevel - 1) % mTrackPattern.length][racer.mCurrentTile];


					switch (trackPattern) {
						case TRACK_STRAIGHT_HORIZONTAL_RIGHT:
						case TRACK_CURVED_DOWN_RIGHT:
						case TRACK_CURVED_UP_RIGHT:
							mTurnRightTimer.reset();
							break;

						case TRACK_STRAIGHT_HORIZONTAL_LEFT:
						case TRACK_CURVED_UP_LEFT:
						case TRACK_CURVED_DOWN_LEFT:
							mTurnLeftTimer.reset();
							break;

						case TRACK_STRAIGHT_VERTICAL_UP:
						case TRACK_CURVED_RIGHT_UP:
						case TRACK_CURVED_LEFT_UP:
							mTurnUpTimer.reset();
							break;

						case TRACK_STRAIGHT_VERTICAL_DOWN:
						case TRACK_CURVED_LEFT_DOWN:
						case TRACK_CURVED_RIGHT_DOWN:
							mTurnDownTimer.reset();
							break;
					}
				}
			});
			
			setName(name);
		}
		
		/**
		 * The one-shot timers fire once after registering and afterwards only when mTurnTimer
		 * resets them.
		 */
		public void onEnable()
		{
			
			mGameEngine.registerUpdateHandler(mTurnUpTimer);
			mGameEngine.registerUpdateHandler(mTurnTimer);
			mGameEngine.registerUpdateHandler(mTurnDownTimer);
			mGameEngine.registerUpdateHandler(mTurnLeftTimer);
			mGameEngine.registerUpdateHandler(mTurnRightTimer);
		}
		
		public void onDisable()
		{
			RacerGameEntity racer = (RacerGameEntity) mControllerListener.getGameEntity();
			
			racer.takeTurn(mGameEngine);
			
			mGameEngine.unregisterUpdateHandler(mTurnTimer);
			mGameEngine.unregisterUpdateHandler(mTurnUpTimer);
			mGameEngine.unregisterUpdateHandler(mTurnDownTimer);
			mGameEngine.unregisterUpdateHandler(mTurnLeftTimer);
			mGameEngine.unregisterUpdateHandler(mTurnRightTimer);
		}
	}
	
	/**
	 * Packs the lap count into the low 8 bits and the time above them; count 1 with 2734
	 * hundredths gives 2734 * 256 + 1 = 699905. Counts of 256 or more spill into the time part.
	 */
	private static long encodeScore(long lapcount, long lapTime)
	{
		return (lapTime * 256) + lapcount;
	}
	
	/**
	 * Packs the message above bit 8, the player in bits 4 to 7 and the state in bits 0 to 3;
	 * message 5, player 1, state 1 gives 1297. Player and state stay separable only below 16.
	 */
	private int encodeResource(int player, int message, int state)
	{
		return message*256 + player*16 + state;
	}
	
	/**
	 * Runs on the update thread for each car-sensor contact made while playing.
	 */
	public void handleCollision(RacerGameEntity racerEntity, Integer tile) {
			
		int playerIndex = mPlayerEntities.indexOfValue(racerEntity);
		
		//Set tile
		racerEntity.setTile(tile);
		
		//Score
		if (tile == 3 && racerEntity.isValidLap()) {
			
			// Crossing sensor 3 counts only when it was the expected next sensor; tick is
			// milliseconds since physics resumed.
			long tick = System.currentTimeMillis() - mStartTick;
			
			// The first crossing (score 0) only records the time; later ones report the lap in
			// hundredths, e.g. the last crossing at 15000 ms and now 42340 ms gives 2734, sent
			// with the score before its increment.
			if (racerEntity.getScore() != 0)
				mListener.onSetScore(playerIndex, encodeScore(racerEntity.getScore(), (tick - racerEntity.getLapTime())/10)); 
			racerEntity.setLapTime(tick);
			
			racerEntity.setScore(racerEntity.getScore() + 1);
			
			// Cars crossing again after finishing keep scoring but are not marked again; only the
			// first finisher sets mWinner, announces itself and ends the round two seconds later.
			if (racerEntity.getScore() > mLaps) {
				if (!racerEntity.isFinishedRace()) {
					
					racerEntity.setFinishedRace(true);
					
					
					
					if (mWinner == -1)
					{
						mWinner = playerIndex;
						mListener.onRequestResource(encodeResource(mWinner, MESSAGE_FINISHED_RACE, 0));
						registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								endRound(mWinner);
							}
						}));
					}
				}
			}
		}
	}
	

}
