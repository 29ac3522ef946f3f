/*
 * Drives whole races with RacerRun's stepped engine and simulated touches. One test runs a
 * one-lap, three-car race from the countdown to the win and checks the winner's HUD rows, sound
 * and colours. It then checks the saved and shown lap times and the switch to the next track
 * layout. Another steers the player's car with the joystick and checks the wrong-way warning and
 * the blinking tile. The third seeds twenty slow saved laps and checks that the per-track table
 * stays ranked, sorted and capped at twenty.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.scene.BulaGameScene;
import com.pelnorix.bula.scene.HighScoreScene;
import com.pelnorix.racer.scene.SingleScene;
import com.pelnorix.racer.util.constants.RacerConstants;
import com.pelnorix.racer.util.constants.TrackConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

public class RaceTest extends RacerRun {
	/**
	 * True when each of the 24 tiles shows the index TrackConstants.mTrackPattern gives for that
	 * layout; the tile array is read by reflection, so renaming mTile breaks every caller.
	 */
	private boolean onLayout(final int pLayout) {
		final TiledSprite[] tiles = field(mRace, SingleScene.class, "mTile");
		for (int i = 0; i < 24; i++) {
			if (tiles[i].getCurrentTileIndex() != TrackConstants.mTrackPattern[pLayout][i]) return false;
		}
		return true;
	}

	private static Sound sound(final int pIndex) {
		return BulaGameActivity.SOUNDS.get(pIndex);
	}

	@Test
	public void carsRaceTheLapsAndTheNextRoundRunsOnTheNextTrack() {
		toRace();
		assertTrue(onLayout(0));
		until(() -> announce().equals("Waiting for all players to be ready"), 1);
		until(() -> announce().equals("On your mark"), 2);
		assertTrue(sound(10).isPlaying());
		until(() -> announce().equals("Get SET"), 2);
		until(() -> announce().equals("GO!"), 2);
		assertTrue(sound(11).isPlaying() && sound(11).isLooping());
		final Text clock = field(mRace, SingleScene.class, "mTimerText");
		step(30);
		// After one simulated second the clock has left its zero value.
		assertNotEquals("00:00'00\"", clock.getText().toString());
		assertEquals("GO!", announce()); // not told to go back while on the start tile
		// Car 1 has moved off the point x 258, y 64 within that second.
		assertTrue(engine().getPlayerEntity(1).getX() > 258 || engine().getPlayerEntity(1).getY() != 64);

		final SparseArray<Text> names = field(mRace, BulaGameScene.class, "mNameTextMap");
		final SparseArray<Text> laps = field(mRace, SingleScene.class, "mScoreTextMap");
		final Text[] times = field(mRace, SingleScene.class, "mPlayerLapTime");
		// toRace picks three players, so only rows 0 to 2 of the six name, lap and time rows are
		// visible.
		for (int i = 0; i < 6; i++) assertEquals(i < 3, names.get(i).isVisible() && laps.get(i).isVisible() && times[i].isVisible());
		// The player's car is parked in the empty tile above the start (joystick up, then held at its centre), out of
		// the computer cars' way, so that its own messages do not cover theirs.
		touch(638, 136, TouchEvent.ACTION_DOWN);
		until(() -> engine().getPlayerEntity(0).getY() > 140, 2);
		touch(638, 74, TouchEvent.ACTION_MOVE);

		// Up to 240 simulated seconds are allowed for some car to finish the single lap.
		until(() -> announce().endsWith(" wins the Race!"), 240);
		// mWinner indexes the same rows and RacerConstants.palette, so one value checks the name,
		// lap count, time and colours.
		final int winner = field(engine(), RacerGameEngine.class, "mWinner");
		assertEquals(text(names.get(winner)) + " wins the Race!", announce());
		assertTrue(sound(12).isPlaying());
		assertEquals("1", laps.get(winner).getText().toString()); // laps done
		// The lap time has the same mm:ss'cc" shape as the clock's zero value.
		assertTrue(times[winner].getText().toString().matches("\\d\\d:\\d\\d'\\d\\d\""));
		for (final Text text : new Text[] { names.get(winner), laps.get(winner), times[winner] }) {
			assertEquals(RacerConstants.palette[winner], argb(text.getColor()));
		}

		// Within five seconds of the win, the fastest-lap popup replaces the HUD as the race
		// scene's child.
		until(() -> mRace.getChildScene() instanceof HighScoreScene, 5);
		final HighScoreScene popup = (HighScoreScene) mRace.getChildScene();
		assertEquals("Fastest Lap Times", text(field(popup, HighScoreScene.class, "mTitleText")));
		final List<HashMap<String, String>> saved = BulaGameActivity.PLAYER_OBJECT.loadJSONValue("Track0");
		assertTrue(saved.stream().anyMatch(lap -> lap.get("gamer_name").equals(text(names.get(winner)))));
		// The popup's first row shows the first saved entry, which the third test shows is the
		// fastest.
		assertEquals(saved.get(0).get("gamer_name"), text(this.<Text[]>field(popup, HighScoreScene.class, "txtName")[0]));

		// The next round loads layout 1 and waits for players; the tap at 360, 300 brings the HUD
		// back and the countdown restarts.
		until(() -> onLayout(1), 2);
		step(30);
		assertEquals("Waiting for all players to be ready", announce());
		tap(360, 300);
		assertSame(mHud, mRace.getChildScene());
		until(() -> announce().equals("On your mark"), 2);
	}

	@Test
	public void joystickDrivesTheCarAndAWrongTileBlinksTheTileToGoTo() {
		toRace();
		until(() -> announce().equals("GO!"), 5);
		final TiledSprite[] tiles = field(mRace, SingleScene.class, "mTile");
		final RacerGameEngine.RacerGameEntity car = (RacerGameEngine.RacerGameEntity) engine().getPlayerEntity(0);
		// Held right on the joystick (base centred at 638, 74, 128 wide): the car crosses the line into tile 3.
		touch(700, 74, TouchEvent.ACTION_DOWN);
		// Holding the joystick raises the looping sound's rate to 2.0, and releasing it drops the
		// rate to 0.2.
		assertEquals(2.0f, sound(11).getRate(), 1e-4f);
		// Waits until the car's score reaches 1 and its x passes 310, the crossing described
		// above.
		until(() -> car.getScore() == 1 && car.getX() > 310, 2);
		touch(700, 74, TouchEvent.ACTION_UP);
		assertEquals(0.2f, sound(11).getRate(), 1e-4f);

		touch(576, 74, TouchEvent.ACTION_DOWN); // left, back into tile 2
		until(() -> announcement().isVisible() && announce().equals("You need to go back"), 2);
		step(3);
		// After three frames of blinking, only tile 4 has its alpha below 1; every other tile
		// stays fully opaque.
		for (int i = 0; i < 24; i++) assertEquals("tile " + i, i == 4, tiles[i].getAlpha() < 1);
		touch(576, 74, TouchEvent.ACTION_UP);

		touch(700, 74, TouchEvent.ACTION_DOWN); // right again, on to tile 4
		until(() -> !announcement().isVisible(), 3);
		touch(700, 74, TouchEvent.ACTION_UP);
		step(3);
		// Once the car is back on course, the warning hides and tile 4 returns to full alpha.
		assertEquals(1f, tiles[4].getAlpha(), 0f);
	}

	@Test
	public void lapTimesAreSavedPerTrackFastestFirstAndAtMostTwenty() {
		final ArrayList<HashMap<String, String>> old = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			final HashMap<String, String> lap = new HashMap<>();
			lap.put("gamer_name", "OLD");
			// Since 7 and 20 share no factor, i*7 % 20 visits 0 to 19 once each; for example, i=1
			// gives 107000 and i=3 gives 101000.
			lap.put("level", String.valueOf(100000 + (i * 7 % 20) * 1000)); // 1000 s and more, out of order
			old.add(lap);
		}
		BulaGameActivity.PLAYER_OBJECT.saveJSONValue("Track0", old);
		toRace();
		until(() -> mRace.getChildScene() instanceof HighScoreScene, 240);

		final List<HashMap<String, String>> saved = BulaGameActivity.PLAYER_OBJECT.loadJSONValue("Track0");
		// The new lap beats all twenty old ones, so it is first, and the table still holds twenty
		// entries.
		assertEquals(20, saved.size());
		assertNotEquals("OLD", saved.get(0).get("gamer_name"));
		for (int i = 0; i < 20; i++) {
			assertEquals(String.valueOf(i + 1), saved.get(i).get("rank"));
			if (i > 0) assertTrue(Long.parseLong(saved.get(i - 1).get("level")) <= Long.parseLong(saved.get(i).get("level")));
		}
		// Only the track just raced is written; Track1 stays empty.
		assertTrue(BulaGameActivity.PLAYER_OBJECT.loadJSONValue("Track1").isEmpty());
	}
}
