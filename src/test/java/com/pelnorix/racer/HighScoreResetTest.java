/*
 * Checks the reset button on a round's results popup through RacerRun. Lap times are stored in
 * PLAYER_OBJECT as JSON under "Track" plus the track number. Track 1 is given an old entry first;
 * the first round, on track 0, records a lap. Reset must empty only track 0 and the popup's shown
 * names, even though the next round has already loaded track 1, and track 1 still holds its entry
 * when round 2 finishes.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.scene.HighScoreScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;

public class HighScoreResetTest extends RacerRun {
	/**
	 * Reads the lap list stored for the given track.
	 */
	private static List<HashMap<String, String>> saved(final int pTrack) {
		return BulaGameActivity.PLAYER_OBJECT.loadJSONValue("Track" + pTrack);
	}

	@Test
	public void resetEmptiesTheShownTracksLapTimesOnly() {
		final ArrayList<HashMap<String, String>> old = new ArrayList<>();
		old.add(new HashMap<>());
		old.get(0).put("gamer_name", "OLD");
		old.get(0).put("level", "99999");
		// A single old lap on track 1, which must survive a reset done while track 0's results are
		// showing.
		BulaGameActivity.PLAYER_OBJECT.saveJSONValue("Track1", old);
		toRace();
		until(() -> mRace.getChildScene() instanceof HighScoreScene, 240);
		final HighScoreScene popup = (HighScoreScene) mRace.getChildScene();
		// The first round has stored a lap for track 0.
		assertFalse(saved(0).isEmpty());
		step(45); // the next round has loaded track 1's lap times meanwhile
		tap(39, 24); // the popup's reset button
		// Track 0 is emptied, the popup's first name cell is blanked, and the popup stays up.
		assertTrue(saved(0).isEmpty());
		assertEquals("", text(this.<Text[]>field(popup, HighScoreScene.class, "txtName")[0]));
		assertEquals(popup, mRace.getChildScene());

		// Closing the popup starts round 2.
		tap(360, 300);
		until(() -> mRace.getChildScene() instanceof HighScoreScene, 240); // round 2, on track 1
		// Track 1's stored list still contains the old entry.
		assertTrue(saved(1).stream().anyMatch(lap -> lap.get("gamer_name").equals("OLD")));
	}
}
