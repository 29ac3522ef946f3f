/*
 * Configures the racer game on top of the shared Bula activity: it supplies frame rate and camera
 * size from RacerConstants, loads fonts, textures and sounds into shared keyed registries, then
 * builds the scene graph. Resources are registered in onCreateResources before onCreateScene runs,
 * and the scenes created there look fonts and textures up by those keys. The scene manager gets
 * the engine context and a pause scene before any game scene is registered.
 */
package com.pelnorix.racer;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.scene.LogoScene;
import com.pelnorix.bula.scene.PauseScene;
import com.pelnorix.bula.scene.TitleScene;
import com.pelnorix.bula.utils.PlayerObject;
import com.pelnorix.racer.scene.AppConnectionLostScene;
import com.pelnorix.racer.scene.NetworkScene;
import com.pelnorix.racer.scene.RacerDiscoverScene;
import com.pelnorix.racer.scene.RacerSettingsScene;
import com.pelnorix.racer.util.constants.RacerConstants;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

public class RacerGameActivity extends BulaGameActivity implements RacerConstants {
	
	/**
	 * Grey clear colour applied to the title scene once its default background has been built.
	 */
	public static final Color BACKGROUND_COLOR = new Color(0.3f, 0.3f, 0.3f);

	@Override
	protected int getFramesPerSecond() {
		return FPS;
	}

	@Override
	protected float getCameraHeight() {
		return CAMERA_HEIGHT;
	}

	@Override
	protected float getCameraWidth() {
		return CAMERA_WIDTH;
	}

	@Override
	public void onCreateResources() {
		
		//Fonts
		FontFactory.setAssetBasePath("font/");
		// Only the 28-point font gets a stroke; it is the one passed to the title, discover and
		// connection-lost scenes.
		Fonts.setStroke(RacerGameActivity.this, FONT_28, "race.ttf", 28);
		Fonts.set(RacerGameActivity.this, FONT_24, "race.ttf", 24);
		Fonts.set(RacerGameActivity.this, FONT_18, "race.ttf", 18);
				
		//Textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The two trailing numbers split each sheet into a tile grid whose product is the tile
		// count: 25 for the explosion, 13 for the track and 6 for the vehicles.
		TILED_TEXTURES.set(TILED_TEXTURE_EXPLOSION, "gfx/explosion_tile.png", RacerGameActivity.this, 5,5);
		TILED_TEXTURES.set(TILED_TEXTURE_TRACK, "gfx/track.png", RacerGameActivity.this, 1, 13);
		TILED_TEXTURES.set(TILED_TEXTURE_CAR, "gfx/vehicles.png", RacerGameActivity.this, 1, 6);
		TEXTURES.set(TEXTURE_OUTLINE, "gfx/outline.png", RacerGameActivity.this);		
		TEXTURES.set(TEXTURE_TRACK_STRAIGHT, "gfx/racetrack_straight.png", RacerGameActivity.this);
		TEXTURES.set(TEXTURE_TRACK_CURVED, "gfx/racetrack_curve.png", RacerGameActivity.this);
		TEXTURES.set(TEXTURE_KNOB, "gfx/onscreen_control_knob.png", RacerGameActivity.this);
		TEXTURES.set(TEXTURE_KNOB_BACKGROUND, "gfx/onscreen_control_base.png", RacerGameActivity.this);
		TEXTURES.set(TEXTURE_TOAST_BACKGROUND, "gfx/toast_background.png", RacerGameActivity.this);
		TEXTURES.set(TEXTURE_SMOKE, "gfx/smoke.png", RacerGameActivity.this);
		TEXTURES.set(TEXTURE_BACKGROUND, "gfx/background.png", RacerGameActivity.this);
		
		//Sounds
		SOUNDS.set(SOUND_START, "start.ogg", RacerGameActivity.this);
		SOUNDS.set(SOUND_ENGINE, "engine.wav", RacerGameActivity.this);
		SOUNDS.set(SOUND_SUCCESS, "success.ogg", RacerGameActivity.this);
		SOUNDS.set(SOUND_LAP, "lap.ogg", RacerGameActivity.this);
	}

	@Override
	public Scene onCreateScene() {
		
		// Logs the frame rate as an engine update handler for the whole session.
		mEngine.registerUpdateHandler(new FPSLogger());
		
		PLAYER_OBJECT = new PlayerObject(RacerGameActivity.this);
		PLAYER_OBJECT.load();
		
		GameSceneManager.registerEngineContext(RacerGameActivity.this, mEngine);
		GameSceneManager.registerPauseScene(new PauseScene(RacerGameActivity.this, mCamera, getVertexBufferObjectManager()));
		// Each registration gives the scene's own id and then two more ids; following the first of
		// those gives the chain logo, title, game host, settings, game, while most scenes name
		// SCENE_EXIT as the other.
		GameSceneManager.registerScene(new LogoScene(RacerGameActivity.this, (int) getCameraWidth(), (int) getCameraHeight(), getVertexBufferObjectManager()), SCENE_LOGO, SCENE_TITLE, SCENE_EXIT);
		GameSceneManager.registerScene(new TitleScene(RacerGameActivity.this, Fonts.get(FONT_28), (int) getCameraWidth(), (int) getCameraHeight(), "zoom.ogg", getVertexBufferObjectManager()) {
			
			// The background sprite is attached before the base class adds its own children, so
			// they draw on top of it; the press prompt colour and clear colour are set after super
			// has built the scene.
			@Override
			public void createBackground(final BaseGameActivity pApplication, final Font textFont,
					int width, int height, String music, final VertexBufferObjectManager vertexBufferObjectManager) {
				// Background centred on the camera
				attachChild(new Sprite(360.0f, 198.0f, TEXTURES.get(TEXTURE_BACKGROUND), vertexBufferObjectManager));
				super.createBackground(pApplication, textFont, width, height, music, vertexBufferObjectManager);
				setPressFont(Color.YELLOW);
				getBackground().setColor(BACKGROUND_COLOR);
			}
		}						
		, SCENE_TITLE, SCENE_GAME_HOST, SCENE_EXIT);
		
		// The discover scene is registered under SCENE_GAME_HOST, the id the title scene leads to.
		GameSceneManager.registerScene(new RacerDiscoverScene(RacerGameActivity.this, Fonts.get(FONT_28), getVertexBufferObjectManager()), SCENE_GAME_HOST, SCENE_SETTINGS, SCENE_EXIT);
		GameSceneManager.registerScene(new RacerSettingsScene(RacerGameActivity.this, getVertexBufferObjectManager()), SCENE_SETTINGS, SCENE_GAME, SCENE_EXIT);
		// The network scene under SCENE_GAME names SCENE_SETTINGS for both follow-up ids; the
		// connection-lost scene sits outside the chain and leads back to game host or settings.
		GameSceneManager.registerScene(new NetworkScene(RacerGameActivity.this, getVertexBufferObjectManager()), SCENE_GAME, SCENE_SETTINGS, SCENE_SETTINGS);
		GameSceneManager.registerScene(new AppConnectionLostScene(RacerGameActivity.this, Fonts.get(FONT_28), getVertexBufferObjectManager()), SCENE_CONNECTION_LOST, SCENE_GAME_HOST, SCENE_SETTINGS);
		
		// Shows whichever scene the manager holds as current and returns it as the engine's first
		// scene.
		return GameSceneManager.getAndDisplayCurrentScene();
	}
}
