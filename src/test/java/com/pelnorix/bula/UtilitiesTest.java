/*
 * Checks small helpers of the activity and scene: cached Bluetooth support, one-shot vibration, HD
 * detection by activity class, and byte packing with the most significant byte first. It also
 * checks player preferences that one PlayerObject saves and a second one loads.
 */
package com.pelnorix.bula;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.pelnorix.bula.hd.HdGameActivity;
import com.pelnorix.bula.scene.BulaGameScene;
import com.pelnorix.bula.utils.PlayerObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.extension.multiplayer.protocol.util.Bluetooth;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class UtilitiesTest extends BulaTestBase {
	@Test
	public void smallUtilitiesWork() {
		// Bluetooth: decided by the first call, from SDK 35 and the feature.
		ReflectionHelpers.setStaticField(Bluetooth.class, "SUPPORTED", null);
		try {
			shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth", true);
			assertTrue(Bluetooth.isSupported(app));
			shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth", false);
			// Still true with the feature off, because the answer from the first call stays in
			// SUPPORTED until it is cleared.
			assertTrue(Bluetooth.isSupported(app));
			ReflectionHelpers.setStaticField(Bluetooth.class, "SUPPORTED", null);
			assertFalse(Bluetooth.isSupported(app));
		} finally {
			// Cleared again so that a cached answer cannot carry over into later tests.
			ReflectionHelpers.setStaticField(Bluetooth.class, "SUPPORTED", null);
		}

		app.enableVibrate();
		app.vibrate(500);
		final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// A single vibration is a pattern of no delay followed by 500 ms, and a repeat of -1 means
		// it plays once.
		assertArrayEquals(new long[] { 0, 500 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());

		assertFalse(app.isHDVersion());
		assertTrue(new HdGameActivity().isHDVersion());

		assertArrayEquals(new byte[] { -2 }, BulaGameScene.toByteArray((byte) -2));
		assertArrayEquals(new byte[] { 1, 2 }, BulaGameScene.toByteArray((short) 0x0102));
		// Most significant byte first: -512 is 0xFFFFFE00, which gives bytes -1, -1, -2, 0. A
		// float has no packing and is refused.
		assertArrayEquals(new byte[] { -1, -1, -2, 0 }, BulaGameScene.toByteArray(-512));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, BulaGameScene.toByteArray(0x0102030405060708L));
		assertThrows(IllegalArgumentException.class, () -> BulaGameScene.toByteArray(1.5f));

		final PlayerObject player = new PlayerObject(app);
		player.setPlayerName("Ann");
		player.save();
		player.saveValue("car", "red");
		player.saveValue("laps", 7);
		final ArrayList<HashMap<String, String>> highs = new ArrayList<>();
		for (final String name : new String[] { "Bo", "Ann" }) {
			final HashMap<String, String> row = new HashMap<>();
			row.put("rank", "9");
			row.put("gamer_name", name);
			row.put("level", name.length() + "00");
			highs.add(row);
		}
		// Each row was saved with rank 9, yet the load below shows ranks 1 and 2 in list order, so
		// saving renumbers them. Level stays 200 for Bo and 300 for Ann.
		player.saveJSONValue("highs", highs);

		final PlayerObject loaded = new PlayerObject(app);
		loaded.load();
		assertEquals("Ann", loaded.getPlayerName());
		assertEquals("red", loaded.loadValue("car"));
		assertEquals(7, loaded.loadValueInt("laps"));
		assertEquals("[{level=200, rank=1, gamer_name=Bo}, {level=300, rank=2, gamer_name=Ann}]", loaded.loadJSONValue("highs").toString());
		// A key that was never saved loads as an empty list rather than failing.
		assertTrue(loaded.loadJSONValue("none").isEmpty());
	}
}
