/*
 * Exercises two framework scenes on the test engine from BulaTestBase. MessageScene turns a toast
 * message into one Text centred on screen and consumes touch-downs. HighScoreScene lays a list of
 * rank, name and level maps out as a two-column table of Text cells. The high-score test records
 * every formatter callback and every scroll or reset hook in one list, so the assertions check
 * both which calls were made and in what order.
 */
package com.pelnorix.bula.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnorix.bula.BulaTestBase;
import com.pelnorix.bula.resources.Fonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

public class ScenesTest extends BulaTestBase {
	@Test
	public void messageSceneShowsTheMessageInLinesAndConsumesTouchDowns() {
		final MessageScene scene = new MessageScene(app, vbom);
		engine.setScene(scene);
		// Line breaks replace spaces, so the three lines put back together with spaces give the
		// original message.
		scene.MakeToast("Your lap was the fastest of this race, well driven champion");
		final Text text = (Text) scene.getChildByIndex(0);
		assertEquals("Your lap was the fastest\nof this race, well driven\nchampion", text.getText().toString());
		// 360 by 198 is the middle of the 720 by 396 camera that the game sets up.
		assertEquals(360f, text.getX(), 0f);
		assertEquals(198f, text.getY(), 0f);
		// The scene returns true for a touch-down and false for the release, so only the down is
		// consumed.
		assertTrue(touch(10, 10, TouchEvent.ACTION_DOWN));
		assertFalse(touch(10, 10, TouchEvent.ACTION_UP));
	}

	@Test
	public void messagesShortOrWithNoSpaceToBreakAtAreShownWhole() {
		final MessageScene scene = new MessageScene(app, vbom);
		// A message with no space stays on one line, and so does a short message such as the
		// 25-character one below.
		scene.MakeToast("Connection_to_the_server_lost");
		assertEquals("Connection_to_the_server_lost", ((Text) scene.getChildByIndex(0)).getText().toString());
		scene.MakeToast("Ready to race, all of you");
		assertEquals("Ready to race, all of you", ((Text) scene.getChildByIndex(0)).getText().toString());
	}

	/**
	 * The table holds three Text children per row (rank, name, score) in row order, so row r,
	 * column c is child 3 * r + c.
	 */
	private static Text cell(final Entity table, final int row, final int column) {
		return (Text) table.getChildByIndex(3 * row + column);
	}

	@Test
	public void highScoreTableLaysOutRowsAndCallsItsHooks() {
		final List<String> calls = new ArrayList<>();
		final HighScoreScene.IFieldFormatter formatter = new HighScoreScene.IFieldFormatter() {
			@Override public void formatTitle(final Text t) { calls.add("title " + t.getText()); }
			@Override public void formatPrompt(final Text t) { calls.add("prompt"); }
			@Override public void formatRow(final Text name, final String s, final Text score, final long value) { calls.add(s + "=" + value); }
		};
		final HighScoreScene scene = new HighScoreScene(app, 720, 396, Fonts.get(1), "Best laps", vbom, formatter) {
			@Override protected void onScrollUp() { calls.add("up"); }
			@Override protected void onScrollDown() { calls.add("down"); }
			@Override protected void onResetHighs() { calls.add("reset"); }
		};
		final ArrayList<HashMap<String, String>> highs = new ArrayList<>();
		// Twelve rows ranked 1 to 12, with levels falling by 100 from 1200 down to 100.
		for (int i = 0; i < 12; i++) {
			final HashMap<String, String> row = new HashMap<>();
			row.put("rank", "" + (i + 1));
			// The first name is 15 characters long, to test how long names are shortened.
			row.put("gamer_name", i == 0 ? "Fifteen chars 1" : "P" + i);
			row.put("level", "" + (1200 - 100 * i));
			highs.add(row);
		}
		try {
			// Inside try so the finally block removes the popup even when an assertion fails.
			GameSceneManager.setPopupScene(scene);
			scene.updateHighs(highs);
			// The table is the scene's third child.
			final Entity table = (Entity) scene.getChildByIndex(2);
			assertEquals("1.", cell(table, 0, 0).getText().toString());
			// Twelve characters of the 15-character name are kept and ".." is added.
			assertEquals("Fifteen char..", cell(table, 0, 1).getText().toString());
			assertEquals("1200", cell(table, 0, 2).getText().toString());
			assertEquals("12.", cell(table, 11, 0).getText().toString());
			// The table has a slot for a 13th row; with only 12 entries its three cells are blank.
			for (int c = 0; c < 3; c++) assertEquals("", cell(table, 12, c).getText().toString());
			// Row 11 (the 11th) heads the second column, level with the first.
			assertEquals(cell(table, 0, 0).getY(), cell(table, 10, 0).getY(), 0.01f);
			assertTrue(cell(table, 10, 0).getX() > table.getWidth() / 2);
			// Row 1 has a smaller y than row 0, so y grows upward here and each later row sits
			// lower on screen.
			assertTrue(cell(table, 1, 0).getY() < cell(table, 0, 0).getY());

			// A drag from y 200 to 260 fires onScrollDown and the reverse drag fires onScrollUp;
			// the tap at (39, 24) hits the reset button.
			swipe(360, 200, 260);
			swipe(360, 260, 200);
			swipe(39, 24, 24);
			assertEquals("[title Best laps, prompt, Fifteen char..=1200, P1=1100]", calls.subList(0, 4).toString());
			// Indices 2 to 13 hold the twelve formatRow calls, so index 13 is the last row (1200 -
			// 100 * 11 = 100) and the three hooks follow it.
			assertEquals("[P11=100, down, up, reset]", calls.subList(13, 17).toString());

			// Creating the inner WorkingScene attaches its text as the popup's last child and
			// turns the popup's background off.
			scene.new WorkingScene(app, Fonts.get(1), vbom);
			final Text working = (Text) scene.getChildByIndex(scene.getChildCount() - 1);
			assertEquals("Getting information from Server...", working.getText().toString());
			assertFalse(scene.isBackgroundEnabled());
		} finally {
			GameSceneManager.removePopupScene();
		}
	}
}
