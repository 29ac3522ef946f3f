/*
 * Checks the framework's touch widgets on a bare Scene that the test engine shows. ComboDial and
 * InputImageDial step through their options on vertical swipes, wrap at either end and report each
 * change to a listener that appends to one shared StringBuilder. The Announce test checks that its
 * fade reaches the text and the background sprite alike. InputText opens an Android AlertDialog on
 * a tap; Robolectric's main looper is idled so the dialog shows and its button handlers run.
 */
package com.pelnorix.bula.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.BulaTestBase;
import com.pelnorix.bula.resources.Fonts;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WidgetsTest extends BulaTestBase {
	/**
	 * A new Scene for each test, which showScene makes the engine's current scene before every
	 * test.
	 */
	private final Scene scene = new Scene();
	/**
	 * Each listener appends the value it receives here, so the resulting string records every
	 * change in order.
	 */
	private final StringBuilder heard = new StringBuilder();

	@Before
	public void showScene() {
		engine.setScene(scene);
	}

	@Test
	public void comboDialStepsWrapsAndTogglesOnATap() {
		final ComboDial dial = new ComboDial(scene, 200, 200, 100, 60, Fonts.get(0), new String[] { "A", "B", "C", "D", "E" },
				BulaGameActivity.TEXTURES.get(8), vbom, d -> heard.append(d.getText()));
		scene.attachChild(dial);
		// The first tap goes to the first option (A) and the second goes back to the middle one
		// (C).
		swipe(200, 200, 200); // taps: first, then middle
		swipe(200, 200, 201);
		// Drags from y 180 to 220 step forward, C to D, E, then wrap to A; drags the other way
		// step back from A to E, then to D.
		for (int i = 0; i < 3; i++) swipe(200, 180, 220);
		for (int i = 0; i < 2; i++) swipe(200, 220, 180);
		assertEquals("ACDEAED", heard.toString());
		assertEquals("D", dial.getText());
	}

	@Test
	public void inputImageDialStepsWrapsAndMovesItsReel() {
		final InputImageDial dial = new InputImageDial(scene, 500, 200, 80, 80, 3, BulaGameActivity.TEXTURES.get(8),
				BulaGameActivity.TEXTURES.get(9), vbom, d -> heard.append(d.getIndex()));
		scene.attachChild(dial);
		// Forward steps give 1, 2, then wrap to 0; one step back from 0 wraps to 2, which gives
		// "1202".
		for (int i = 0; i < 3; i++) swipe(500, 180, 220);
		swipe(500, 220, 180);
		assertEquals("1202", heard.toString());
		// The reel is the first child of the dial's first child; its y shows how far the options
		// have scrolled.
		final Entity reel = (Entity) ((Entity) dial.getChildByIndex(0)).getChildByIndex(0);
		dial.setIndex(1);
		final float y1 = reel.getY();
		dial.setIndex(2);
		assertEquals(2, dial.getIndex());
		// Going from index 1 to index 2 moves the reel 40 units up.
		assertEquals(40f, reel.getY() - y1, 0.01f);
	}

	@Test
	public void comboDialStartsOnTheOptionItShowsAndItsReelFollowsADrag() {
		// This constructor takes no listener, and the dial starts on the last of its three
		// options.
		final ComboDial dial = new ComboDial(scene, 200, 200, 100, 60, Fonts.get(0), new String[] { "A", "B", "C" },
				BulaGameActivity.TEXTURES.get(8), vbom);
		final Entity reel = (Entity) ((Entity) dial.getChildByIndex(0)).getChildByIndex(0);
		assertEquals("C", dial.getText());
		final float y = reel.getY();
		touch(200, 190, TouchEvent.ACTION_DOWN);
		touch(200, 229, TouchEvent.ACTION_MOVE);
		// A 39-unit drag down moves the reel by only a fifth of its height, so the reel's travel
		// is capped at that.
		assertEquals(y + reel.getHeight() / 5, reel.getY(), 0.01f);
		touch(200, 195, TouchEvent.ACTION_MOVE);
		// Dragging back to 5 below the touch-down point leaves the reel 5 above its start, so
		// within the cap it follows the finger exactly.
		assertEquals(y + 5, reel.getY(), 0.01f);
		touch(200, 180, TouchEvent.ACTION_UP);
		// On release 10 above the touch-down point the dial steps back to B and the reel settles
		// one fifth of its height below its start.
		assertEquals("B", dial.getText());
		assertEquals(y - reel.getHeight() / 5, reel.getY(), 0.01f);
	}

	@Test
	public void announceToastFadesItsTextAndBackgroundTogether() {
		final Sprite background = new Sprite(0, 0, BulaGameActivity.TEXTURES.get(8), vbom);
		// The toast attaches its text after the background, so the text is the scene's second
		// child.
		new Announce(app, scene, 360, 198, Fonts.get(0), background).toast("Lap record");
		final Text text = (Text) scene.getChildByIndex(1);
		step(0.5f);
		// Half a second in, the text and the background have faded to about half alpha together.
		assertEquals(0.5f, text.getAlpha(), 0.05f);
		assertEquals(0.5f, background.getAlpha(), 0.05f);
	}

	/**
	 * Sends a down and an up at the InputText's position, then idles the main looper so the dialog
	 * posted by the tap is showing before the latest one is fetched.
	 */
	private AlertDialog click(final InputText input) {
		touch(360, 100, TouchEvent.ACTION_DOWN);
		touch(360, 100, TouchEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void inputTextAsksInADialogAndShowsItsText() {
		final List<String> changes = new ArrayList<>();
		final InputText input = new InputText(360, 100, "Ann", "Name", "Who drives?", BulaGameActivity.TILED_TEXTURES.get(1),
				Fonts.get(0), vbom, app, (b, text, ok) -> changes.add(text + " " + ok));
		scene.registerTouchArea(input);
		scene.attachChild(input);
		// Turned on before the first tap, so the dialog's EditText must get a password input type.
		input.setPassword(true);

		AlertDialog dialog = click(input);
		assertEquals("Name", shadowOf(dialog).getTitle().toString());
		assertEquals("Who drives?", shadowOf(dialog).getMessage().toString());
		EditText field = (EditText) shadowOf(dialog).getView();
		assertEquals("Ann", field.getText().toString());
		assertNotEquals(0, field.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
		field.setText("Bob");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK stores the edited text as the new default, which the second dialog then shows.
		assertEquals("Bob", input.getDefault());

		dialog = click(input);
		assertEquals("Bob", ((EditText) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The listener gets (text, ok): "Bob" with true from OK, then empty text with false from
		// Cancel, which is why two spaces appear.
		assertEquals("[Bob true,  false]", changes.toString());

		input.setText("abc");
		// In password mode each character is shown as an asterisk, so three letters give three
		// stars.
		assertEquals("***", ((Text) input.getChildByIndex(0)).getText().toString());
		input.setPassword(false);
		input.setText("abc");
		assertEquals("abc", ((Text) input.getChildByIndex(0)).getText().toString());
		assertEquals("abc", input.getText());
	}
}
