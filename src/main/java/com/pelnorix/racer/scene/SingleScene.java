/*
 * Runs one race screen of the game: it builds the tiled track, the timer, the per-player name,
 * score and lap-time column, the joystick and the announcer, and then reacts to the game engine's
 * callbacks. The engine reports players joining or leaving, scores with lap times packed into one
 * long, tile warnings, and round and wave starts and ends. Each round picks a track pattern and
 * loads that track's saved lap list. A countdown then starts a hundredths-of-a-second clock, and
 * each reported lap is appended to the list. At round end the list is sorted, trimmed, saved and
 * shown in a popup, and leaving that popup tells the controller the player is ready again.
 */
package com.pelnorix.racer.scene;

import android.util.SparseArray;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.game_engine.controller.JoystickPlayerController;
import com.pelnorix.bula.game_engine.controller.PlayerController;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.IEntityListener;
import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.BulaGameScene;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.scene.HighScoreScene;
import com.pelnorix.bula.ui.Announce;
import com.pelnorix.racer.RacerGameActivity;
import com.pelnorix.racer.RacerGameEngine;
import com.pelnorix.racer.util.constants.RacerConstants;
import com.pelnorix.racer.util.constants.TrackConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

public class SingleScene extends BulaGameScene implements RacerConstants,
	TrackConstants, GameEngine.OnGameEngineRequestListener {

    public SingleScene(BulaGameActivity pApplication,
	    VertexBufferObjectManager vertexBufferObjectManager) {
	super(pApplication, vertexBufferObjectManager);
    }

    /**
     * Children are attached in this order (white backdrop, then track tiles, then finish line), so
     * each later one draws over the earlier ones.
     */
    @Override
    protected void onLoadResources() {
	SoundFactory.setAssetBasePath("mfx/");
	try {
	    mBackgroundSound = SoundFactory.createSoundFromAsset(
		mApplication.getSoundManager(), mApplication, "zoom.ogg");
	} catch (final IOException e) {
	    Debug.e(e);
	}
	// If the asset fails to load, the exception is only logged and execution continues to this
	// call.
	mBackgroundSound.setLooping(true);

	final Rectangle backWall = new Rectangle(0, 0, 1152,
	    768, mVertexBufferObjectManager);
	backWall.setColor(Color.WHITE);
	this.attachChild(backWall);

	initRacetrack();

	final Line finishLine = new Line(GAME_WIDTH_HALF, 0, GAME_WIDTH_HALF,
	    RACETRACK_WIDTH, mVertexBufferObjectManager);
	this.attachChild(finishLine);
    }

    @Override
    protected void onLoadScene() {
	// All per-player texts are created hidden for every slot up front; onPlayerAdded shows a slot
	// and onPlayerLeft hides it again, so nothing is allocated while racing.
	mTimerText = new Text(CONTROL_CENTER, 369, Fonts.get(FONT_18),
	    "00:00'00\"", mVertexBufferObjectManager);
	this.attachChild(mTimerText);

	Text header = new Text(CONTROL_CENTER, 349, Fonts.get(FONT_18),
	    "Player", mVertexBufferObjectManager);
	// Adding half the width moves the left edge of the text to x = 581, because texts are placed
	// by their centers; setName and onSetScore repeat this after every text change.
	header.setX(581 + header.getWidth() / 2);
	this.attachChild(header);
	header = new Text(CONTROL_CENTER, 349, Fonts.get(FONT_18),
	    "Lap", mVertexBufferObjectManager);
	header.setX(CAMERA_WIDTH - header.getWidth() / 2);
	this.attachChild(header);
	final Line headerLine = new Line(GAME_WIDTH, 339, CAMERA_WIDTH, 339, mVertexBufferObjectManager);
	this.attachChild(headerLine);
	mPlayerLapTime = new Text[MAX_PLAYERS];
	mScoreTextMap = new SparseArray<Text>();
	for (int i = 0; i < MAX_PLAYERS; i++) {
	    mScoreTextMap.put(i,
		new Text(CONTROL_CENTER, GAME_HEIGHT - 34 * i - 60, Fonts.get(FONT_18),
		    "0", 3, mVertexBufferObjectManager));
	    mScoreTextMap.get(i).setColor(palette[i]);
	    mScoreTextMap.get(i).setVisible(false);
	    this.attachChild(mScoreTextMap.get(i));
	    // The name texts hold up to 12 characters and the score texts up to 3, which bounds what
	    // setName and onSetScore can display.
	    mNameTextMap.put(
		i,
		new Text(GAME_WIDTH, GAME_HEIGHT - 34 * i - 60, Fonts.get(FONT_18),
		    "", 12, mVertexBufferObjectManager));
	    mNameTextMap.get(i).setX(581 + mNameTextMap.get(i).getWidth() / 2);
	    mNameTextMap.get(i).setVisible(false);
	    mNameTextMap.get(i).setColor(palette[i]);
	    this.attachChild(mNameTextMap.get(i));
	    mPlayerLapTime[i] = new Text(
		CONTROL_CENTER,
		GAME_HEIGHT - 34 * i - 76,
		Fonts.get(FONT_18),
		"00:00'00\"",
		mVertexBufferObjectManager);
	    mPlayerLapTime[i].setColor(palette[i]);
	    mPlayerLapTime[i].setVisible(false);
	    this.attachChild(mPlayerLapTime[i]);
	}

	// The cast needs mController to be the JoystickPlayerController built in newPlayerController;
	// the joystick feeds its control changes straight to that controller.
	AnalogOnScreenControl analogJoystick = new AnalogOnScreenControl(
	    638,
	    10 + RacerGameActivity.TEXTURES.get(TEXTURE_KNOB_BACKGROUND).getHeight() / 2, mApplication.mCamera,
	    RacerGameActivity.TEXTURES.get(TEXTURE_KNOB_BACKGROUND), RacerGameActivity.TEXTURES.get(TEXTURE_KNOB), 0.05f,
	    mApplication.getVertexBufferObjectManager(),
	    (JoystickPlayerController) mController);
	analogJoystick.getControlBase().setAlpha(0.5f);
	analogJoystick.refreshControlKnobPosition();
	analogJoystick.getBackground().setColor(Color.RED);
	setOnSceneTouchListener((PlayerController) mController);
	setChildScene(analogJoystick);

	mAnnounce = new Announce(mApplication, analogJoystick,
	    GAME_WIDTH_HALF, GAME_HEIGHT_HALF, Fonts.get(FONT_28));
	mAnnounce.setFontColor(Color.WHITE);
    }

    @Override
    protected Announce newAnnounce() {
	return mAnnounce;
    }

    @Override
    protected void onLoadVisualEntities(SparseArray<Entity> pVisualEntityList) {
	// Slot i gets a car that uses frame i of the car texture, so each player has a different car;
	// cars start off screen at (-100, -100).
	for (int i = 0; i < MAX_PLAYERS; i++) {
	    final RaceCar car = new RaceCar();
	    pVisualEntityList.append(i, car);
	    car.setCurrentTileIndex(i);
	}
    }

    /**
     * Clearing the modifiers and restoring full alpha removes any blink that onRequestResource
     * left on a tile before the new pattern's frame indices are applied.
     */
    private void setRacetrackPattern(int pPatternIndex) {
	for (int i = 0; i < 24; i++) {
	    mTile[i].clearEntityModifiers();
	    mTile[i].setAlpha(1.0f);
	    mTile[i].setCurrentTileIndex(mTrackPattern[pPatternIndex][i]);
	}
    }

    private void initRacetrack() {
	// 6 x 4 grid of 96 px tiles, positioned by their centers
	mTile = new TiledSprite[24];
	for (int i = 0; i < 24; i++) {
	    // Tile i sits in column i % HORIZONTAL_TILES and row i / HORIZONTAL_TILES, shifted by half
	    // a tile in each direction so its center falls in the middle of its cell.
	    mTile[i] = new TiledSprite(i % HORIZONTAL_TILES * RACETRACK_WIDTH + RACETRACK_WIDTH_HALF,
		i / HORIZONTAL_TILES * RACETRACK_WIDTH + RACETRACK_WIDTH_HALF, RacerGameActivity.TILED_TEXTURES.get(TILED_TEXTURE_TRACK),
		mVertexBufferObjectManager);
	    this.attachChild(mTile[i]);
	}
	setRacetrackPattern(0);
    }

    @Override
    public void onDisplayScene() {
	super.onDisplayScene();
	// Signals readiness as soon as the scene shows; the high-score popup's onLeaveScene sends the
	// same signal for the following round.
	mController.control(PLAYER_READY, 0.0f, 0.0f);
    }

    @Override
    public void onLeaveScene() {
	// Pauses every sound and then closes the engine's game, so nothing keeps playing or running
	// after the scene is left.
	RacerGameActivity.SOUNDS.pauseAllSounds();
	this.getGameEngine().closeGame();
    }

    @Override
    protected PlayerController newPlayerController() {
	return new JoystickPlayerController(mGameEngine) {
	    @Override
	    public void onControlChange(
		BaseOnScreenControl pBaseOnScreenControl, final float pValueX,
		final float pValueY) {
		super.onControlChange(pBaseOnScreenControl, pValueX, pValueY);
		// The engine pitch follows the stick deflection. At the center amount is 0 and the rate is
		// 0.2; a deflection of magnitude 1 gives amount 10 and rate 0.2 + 10 / 5 = 2.2. The int
		// cast steps the rate in increments of 0.2.
		final int amount = (int) (Math.sqrt(pValueX * pValueX + pValueY
		    * pValueY) * 10);
		RacerGameActivity.SOUNDS.get(SOUND_ENGINE).setRate(0.2f + (amount / 5.0f));
	    };
	};
    }

    @Override
    protected GameEngine newGameEngine(BulaGameActivity pApplication) {
	// The engine is given this scene, which is the OnGameEngineRequestListener that receives its
	// callbacks.
	return new RacerGameEngine(pApplication, this);
    }

    public void setName(int pEntityIndex, String pNameStr) {
	final Text playerName = mNameTextMap.get(pEntityIndex);
	playerName.setText(pNameStr);
	// The width changes with the new text, so x is recomputed to keep the left edge in place.
	playerName.setX(581 + playerName.getWidth() / 2);
    }

    @Override
    public void onPlayerAdded(int pEntityIdx, int pTotal, String pNameStr) {
	setName(pEntityIdx, pNameStr);
	mScoreTextMap.get(pEntityIdx).setVisible(true);
	mNameTextMap.get(pEntityIdx).setVisible(true);
	mPlayerLapTime[pEntityIdx].setVisible(true);
	// A packed value of 0 resets the score and lap time shown, and it falls outside the
	// `pCustomInfo > 0` branch, so joining adds no high-score row.
	onSetScore(pEntityIdx, 0);
    }

    @Override
    public void onPlayerLeft(int pEntityIdx) {
	mScoreTextMap.get(pEntityIdx).setVisible(false);
	mNameTextMap.get(pEntityIdx).setVisible(false);
	mPlayerLapTime[pEntityIdx].setVisible(false);
    }

    @Override
    public void onSetScore(int pEntityIdx, long pCustomInfo) {
	// low 8 bits: score, higher bits: lap time in 1/100 s
	final long score = pCustomInfo & 0xFF;
	// Indices at or beyond the number of created score texts are ignored.
	if (pEntityIdx < mScoreTextMap.size()) {
	    final Text scoreText = mScoreTextMap.get(pEntityIdx);
	    scoreText.setText(String.valueOf(score));
	    // Subtracting half the width keeps the right edge of the score at x = 715.
	    scoreText.setX(715 - scoreText.getWidth() / 2);

	    final long laptime = pCustomInfo >> 8;
	    mPlayerLapTime[pEntityIdx].setText(String.format(
		"%02d:%02d'%02d\"", (laptime / 6000) % 60, (laptime / 100) % 60,
		laptime % 100));
	    mPlayerLapTime[pEntityIdx].setX(581 + mPlayerLapTime[pEntityIdx]
		.getWidth() / 2);
	    // Each positive report appends one row: the player's shown name, the lap time as "level",
	    // and rank "1" as a placeholder that prepareLapTimes overwrites. The lap sound and the
	    // best-lap tracking apply only to the local controller's slot.
	    if (pCustomInfo > 0) {
		final HashMap<String, String> highScore = new HashMap<String, String>();
		highScore.put("gamer_name",
		    mNameTextMap.get(pEntityIdx).getText().toString());
		highScore.put("level", laptime + "");
		highScore.put("rank", "1");
		Debug.w("adding "
		    + mNameTextMap.get(pEntityIdx).getText().toString()
		    + " with " + laptime);
		mHighScoreList.add(highScore);
		if (pEntityIdx == getController().getIndex()) {
		    RacerGameActivity.SOUNDS.get(SOUND_LAP).play();
		}
		if (pEntityIdx == getController().getIndex()
		    && laptime < mMyFastestLapTime) {
		    // Starts at Long.MAX_VALUE in onNewWave, so the local player's first lap always sets
		    // it; formatRow later uses it to find the row to blink.
		    mMyFastestLapTime = laptime;
		}
	    }
	}
    }

    @Override
    public void onRequestResource(final long pCustomInfo) {
	// bits 0-3: state, bits 4-7: player, higher bits: tile (-2 when the race is won)
	final int playerIdx = (int) ((pCustomInfo >> 4) & 0xF);
	final int tileId = (int) (pCustomInfo >> 8);
	final int tileState = (int) (pCustomInfo & 0xF);
	if (tileId == MESSAGE_FINISHED_RACE) {
	    RacerGameActivity.SOUNDS.get(SOUND_SUCCESS).play();
	    mAnnounce.setFontColor(palette[playerIdx]);
	    final String s = mNameTextMap.get(playerIdx).getText().toString();
	    mAnnounce.toast(s + " wins\n the Race!");
	} else if (playerIdx == getController().getIndex()) {
	    // Clearing first stops an earlier blink and resets alpha, so the tile never stays half
	    // transparent.
	    mTile[tileId].clearEntityModifiers();
	    mTile[tileId].setAlpha(1.0f);
	    if (tileState == 1) {
		mAnnounce.blink("You need to\ngo back");
		mTile[tileId].registerEntityModifier(mBlink);
	    } else {
		mAnnounce.hide();
	    }
	}
    }

    /**
     * Loops alpha from 1.0 to 0.5 and back, 0.2 s each way; mSlowBlink does the same at 0.8 s each
     * way and marks the local best lap in the results popup.
     */
    private final LoopEntityModifier mBlink = new LoopEntityModifier(
	new SequenceEntityModifier(new AlphaModifier(0.2f, 1.0f, 0.5f),
	    new AlphaModifier(0.2f, 0.5f, 1.0f)));
    private final LoopEntityModifier mSlowBlink = new LoopEntityModifier(
	new SequenceEntityModifier(new AlphaModifier(0.8f, 1.0f, 0.5f),
	    new AlphaModifier(0.8f, 0.5f, 1.0f)));

    @Override
    public void onStartRound(long pRound) {
	// The cast binds before %, so round 1 uses pattern 0, and with three patterns round 4 wraps
	// back to pattern 0; the result also keys the saved list "Track" + index.
	mCurrentRound = (int) (pRound - 1) % mTrackPattern.length;
	setRacetrackPattern(mCurrentRound);

	// Replaces the current list with the saved list for this track, so laps from onSetScore are
	// added to that track's history.
	mHighScoreList = (ArrayList<HashMap<String, String>>) BulaGameActivity.PLAYER_OBJECT
	    .loadJSONValue("Track" + mCurrentRound);
	mTimerText.setText("00:00'00\"");
	mAnnounce.blink("Waiting for all\nplayers to be ready");
    }

    @Override
    public void onNewWave(final long pWaveNum) {
	// Resets the local best so a lap from an earlier race can't mark a row in this race's results.
	mMyFastestLapTime = Long.MAX_VALUE;

	RacerGameActivity.SOUNDS.get(SOUND_START).play();
	mAnnounce.setFontColor(Color.WHITE);
	mAnnounce.show("On your mark");
	// Both timers count from now: "On your mark" shows at once, "Get SET" after 1 s and "GO!"
	// after 2 s.
	registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
	    @Override
	    public void onTimePassed(final TimerHandler pTimerHandler) {
		mAnnounce.show("Get SET");
	    }
	}));
	registerUpdateHandler(new TimerHandler(2.0f, new ITimerCallback() {
	    @Override
	    public void onTimePassed(final TimerHandler pTimerHandler) {
		mAnnounce.show("GO!");
		mAnnounce.fadeOut();
		startTimer();
		RacerGameActivity.SOUNDS.get(SOUND_ENGINE).stop();
		// A loop count of -1 keeps the engine sound repeating until onEndRound stops it.
		RacerGameActivity.SOUNDS.get(SOUND_ENGINE).setLoopCount(-1);
		RacerGameActivity.SOUNDS.get(SOUND_ENGINE).play();
	    }
	}));
    }

    private void startTimer() {
	mTimerTicks = 0;
	// Unregistering first prevents the same handler from being registered twice, which would make
	// the clock advance twice per period.
	unregisterUpdateHandler(mClockTimer);
	registerUpdateHandler(mClockTimer);
    }

    /**
     * Fires every 0.01 s, so mTimerTicks counts hundredths of a second; 6000 ticks show as
     * 01:00'00".
     */
    TimerHandler mClockTimer = new TimerHandler(0.01f, true,
	new ITimerCallback() {
	    @Override
	    public void onTimePassed(final TimerHandler pTimerHandler) {
		mTimerTicks++;
		mTimerText.setText(String.format("%02d:%02d'%02d\"",
		    (mTimerTicks / 6000) % 60, (mTimerTicks / 100) % 60,
		    mTimerTicks % 100));
	    }
	});

    @Override
    public void onEndRound(final long pWaveNum) {
	unregisterUpdateHandler(mClockTimer);
	RacerGameActivity.SOUNDS.get(SOUND_ENGINE).stop();

	// The post-increment checks the old count, so an ad is shown at the end of rounds 5, 10, 15
	// and so on.
	if ((mRoundCounter++) % 5 == 4) {
	    mApplication.showInterstitialAd();
	}
	// Sorting and saving come first, so the popup, which is shown 2 s later, displays the ranked
	// and trimmed list.
	prepareLapTimes();
	displayRaceResults();
    }

    private void displayRaceResults() {
	registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
	    @Override
	    public void onTimePassed(final TimerHandler pTimerHandler) {
		GameSceneManager.setPopupScene(new HighScoreScene(mApplication,
		    CAMERA_WIDTH, CAMERA_HEIGHT, Fonts.get(FONT_24),
		    "Fastest Lap Times", mVertexBufferObjectManager,
		    new HighScoreScene.IFieldFormatter() {

			@Override
			public void formatTitle(Text fieldText) {
			    fieldText.setColor(Color.GREEN);
			}

			@Override
			public void formatPrompt(Text fieldText) {
			}

			@Override
			public void formatRow(final Text pNameText,
			    final String pName, final Text pValueText,
			    final long pValue) {
			    // The row takes the color of the player slot whose current name matches; names
			    // that match no slot keep the default color.
			    for (int i = 0; i < MAX_PLAYERS; i++) {
				if (pName.contentEquals(mNameTextMap.get(i)
				    .getText())) {
				    pNameText.setColor(palette[i]);
				    pValueText.setColor(palette[i]);
				    break;
				}
			    }
			    pValueText.setText(String.format(
				"%02d:%02d'%02d\"", (pValue / 6000) % 60,
				(pValue / 100) % 60, pValue % 100));
			    // Only the row with both the local player's name and this race's best lap blinks.
			    // The value text gets a deep copy so the two texts don't share one modifier
			    // instance, and other rows have their modifiers cleared.
			    if (pValue == mMyFastestLapTime
				&& pName.contentEquals(mController.getName())) {
				pNameText.registerEntityModifier(mSlowBlink);
				pValueText.registerEntityModifier(mSlowBlink.deepCopy());
			    } else {
				pNameText.clearEntityModifiers();
				pValueText.clearEntityModifiers();
			    }
			}

		    }) {

			// Kept from when the popup is built: the next round loads its own track's list while the popup
			// still shows, and a reset clears the list of the track that was actually shown.
			private final int mDisplayRound = mCurrentRound;
			private final ArrayList<HashMap<String, String>> mDisplayList = mHighScoreList;

			@Override
			protected void onResetHighs() {
			    // Clears and saves an empty list under the round kept here, then redraws the popup
			    // through onDisplayScene.
			    mDisplayList.clear();
			    BulaGameActivity.PLAYER_OBJECT.saveJSONValue("Track"
				+ mDisplayRound, mDisplayList);
			    onDisplayScene();
			};

			@Override
			public boolean onSceneTouchEvent(Scene pScene,
							 TouchEvent pSceneTouchEvent) {
			    // Any touch release closes the popup, and other touch actions are not consumed.
			    if (pSceneTouchEvent.isActionUp()) {
				GameSceneManager.removePopupScene();
				return true;
			    }
			    return false;
			}

			@Override
			public void onDisplayScene() {
			    updateHighs(mDisplayList);
			    super.onDisplayScene();
			}

			@Override
			public void onLeaveScene() {
			    // Leaving the results sends PLAYER_READY, which lets the next round begin.
			    mController
				.control(PLAYER_READY, 0.0f,
				    0.0f);
			}
		    });
	    }
	}));
    }

    private void prepareLapTimes() {
	// Sorts by ascending lap time, keeps at most the 20 fastest rows, then numbers the ranks from
	// 1. A list of 25 rows keeps rows 0 through 19.
	Collections.sort(mHighScoreList, new HighsComparator());
	if (mHighScoreList.size() > 19) {
	    mHighScoreList.subList(20, mHighScoreList.size()).clear();
	}
	for (int i = 0; i < mHighScoreList.size(); i++) {
	    HashMap<String, String> map = mHighScoreList.get(i);
	    map.put("rank", (i + 1) + "");
	}
	BulaGameActivity.PLAYER_OBJECT.saveJSONValue("Track"
	    + mCurrentRound, mHighScoreList);
    }

    public class HighsComparator implements Comparator<HashMap<String, String>> {
	public int compare(HashMap<String, String> left,
	    HashMap<String, String> right) {
	    // Every row needs a numeric "level" string, which parseLong reads as the lap time; the
	    // smaller time sorts first.
	    return (int) (Long.parseLong(left.get("level")) - Long
		.parseLong(right.get("level")));
	}
    }

    /**
     * One score text for each player slot, keyed by slot index; mNameTextMap and mPlayerLapTime
     * are indexed the same way.
     */
    protected SparseArray<Text> mScoreTextMap;
    private TiledSprite[] mTile;
    /**
     * Hundredths of a second since "GO!", reset in startTimer.
     */
    private long mTimerTicks;
    private Text mTimerText;
    private Text[] mPlayerLapTime;
    private Sound mBackgroundSound;
    /**
     * Rows for the current track. Each row maps "gamer_name", "level" (lap time in hundredths) and
     * "rank" to strings, and the list is replaced in onStartRound.
     */
    private ArrayList<HashMap<String, String>> mHighScoreList = new ArrayList<HashMap<String, String>>();
    /**
     * Counts ended rounds and decides when an interstitial ad is shown.
     */
    private int mRoundCounter = 0;
    private long mMyFastestLapTime;

    /**
     * Index into mTrackPattern for the current round, also used in the save key "Track" + index.
     */
    private int mCurrentRound;

    /**
     * Car sprite for one player slot; all of its entity-listener callbacks are empty, so it reacts
     * to none of these events.
     */
    class RaceCar extends TiledSprite implements IEntityListener {

	RaceCar() {
	    super(-100, -100, RacerGameActivity.TILED_TEXTURES.get(TILED_TEXTURE_CAR),
		mVertexBufferObjectManager);
	}

	@Override
	public void onEntityEnabled(final GameEntity pGameEntity) {
	}

	@Override
	public void onEntityDisabled(final GameEntity pGameEntity) {
	}

	@Override
	public void onEntityHit(final GameEntity pGameEntity,
	    final GameEntity pAttackerEntity) {
	}

	@Override
	public void onSetLife(final GameEntity pGameEntity, float pPercent) {
	}

	@Override
	public void onChangeAction(final GameEntity pGameEntity,
	    float pNewAction, float pPercentDone) {

	}

	@Override
	public void onEntityFinished(final GameEntity pGameEntity) {
	}
    }
}
