/*
 * Adds entries to the font, texture, tiled texture and sound registries and checks the index each
 * add returns. It also checks the sprites built from the textures and the states of sound
 * playback.
 */
package com.pelnorix.bula.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.pelnorix.bula.BulaTestBase;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ResourcesTest extends BulaTestBase {
	@Test
	public void resourcesAppendLoadAndPlay() {
		// The racer holds fonts 0..2.
		try {
			assertEquals(3, Fonts.add(app, "race.ttf", 20));
			assertNotNull(Fonts.get(3));
		} finally {
			// The font registry is static, so the added entry is removed to leave the racer's
			// fonts unchanged for other tests.
			ReflectionHelpers.<SparseArray<?>>getStaticField(Fonts.class, "fontInfo").remove(3);
		}

		final Textures textures = new Textures();
		assertEquals(0, textures.add("gfx/smoke.png", app));
		assertEquals(1, textures.add("gfx/onscreen_control_base.png", app));
		final Sprite sprite = textures.getSpriteFromTexture(1, vbom);
		assertEquals(textures.get(1).getWidth(), sprite.getWidth(), 0f);
		assertEquals(textures.get(1).getHeight(), sprite.getHeight(), 0f);

		final TileTextures tiles = new TileTextures();
		// The tile count is the product of the last two arguments: 1 x 13 gives 13 tiles and 5 x 5
		// gives 25.
		assertEquals(0, tiles.add("gfx/track.png", app, 1, 13));
		assertEquals(1, tiles.add("gfx/explosion_tile.png", app, 5, 5));
		final TiledSprite tiled = tiles.getSpriteFromTexture(1, vbom);
		assertEquals(25, tiled.getTileCount());
		assertEquals(13, tiles.getSpriteFromTexture(0, vbom).getTileCount());

		final Sounds sounds = new Sounds();
		assertEquals(0, sounds.add("lap.ogg", app));
		assertEquals(1, sounds.add("engine.wav", app));
		sounds.playSound(0);
		sounds.playSoundLooping(1);
		assertTrue(sounds.get(0).isPlaying() && !sounds.get(0).isLooping());
		assertTrue(sounds.get(1).isPlaying() && sounds.get(1).isLooping());
		sounds.stopSound(0);
		assertFalse(sounds.get(0).isPlaying());
		// Sound 0 was stopped already, so pausing all stops the looping sound 1, and unpausing
		// sets it playing again.
		sounds.pauseAllSounds();
		assertFalse(sounds.get(1).isPlaying());
		sounds.unPauseAllSounds();
		assertTrue(sounds.get(1).isPlaying());
	}
}
