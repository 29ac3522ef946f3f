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
	 * Mid grey, applied to the title scene background after the base setup runs.
	 */
	public static final Color BACKGROUND_COLOR = new Color(0.3f, 0.3f, 0.3f);

	@Override
	protected int getFramesPerSecond() {
		return 30;
	}

	@Override
	protected float getCameraHeight() {
		// The camera is 720 x 396, and the title background sprite is placed at (360, 198), its
		// centre, so change both together.
		return 396.0f;
	}

	@Override
	protected float getCameraWidth() {
		return 720.0f;
	}

	@Override
	public void onCreateResources() {
		
		//Fonts
		FontFactory.setAssetBasePath("font/");
		// Font 2 is the stroked 28 px face that the title, discover and connection-lost scenes are
		// built with, so it must be set here; onCreateResources runs before onCreateScene.
		Fonts.setStroke(RacerGameActivity.this, 2, "race.ttf", 28);
		Fonts.set(RacerGameActivity.this, 1, "race.ttf", 24);
		Fonts.set(RacerGameActivity.this, 0, "race.ttf", 18);
				
		//Textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The last two numbers give the frame grid, e.g. 5 x 5 = 25 explosion frames and 1 x 13
		// track pieces; other code fetches textures by slot index, so renumbering a slot changes
		// every user of it.
		TILED_TEXTURES.set(0, "gfx/explosion_tile.png", RacerGameActivity.this, 5,5);
		TILED_TEXTURES.set(2, "gfx/track.png", RacerGameActivity.this, 1, 13);
		TILED_TEXTURES.set(1, "gfx/vehicles.png", RacerGameActivity.this, 1, 6);
		TEXTURES.set(7, "gfx/outline.png", RacerGameActivity.this);		
		TEXTURES.set(2, "gfx/racetrack_straight.png", RacerGameActivity.this);
		TEXTURES.set(1, "gfx/racetrack_curve.png", RacerGameActivity.this);
		TEXTURES.set(3, "gfx/onscreen_control_knob.png", RacerGameActivity.this);
		TEXTURES.set(4, "gfx/onscreen_control_base.png", RacerGameActivity.this);
		TEXTURES.set(8, "gfx/toast_background.png", RacerGameActivity.this);
		TEXTURES.set(9, "gfx/smoke.png", RacerGameActivity.this);
		TEXTURES.set(10, "gfx/background.png", RacerGameActivity.this);
		
		//Sounds
		SOUNDS.set(10, "start.ogg", RacerGameActivity.this);
		SOUNDS.set(11, "engine.wav", RacerGameActivity.this);
		SOUNDS.set(12, "success.ogg", RacerGameActivity.this);
		SOUNDS.set(13, "lap.ogg", RacerGameActivity.this);
	}

	@Override
	public Scene onCreateScene() {
		
		mEngine.registerUpdateHandler(new FPSLogger());
		
		PLAYER_OBJECT = new PlayerObject(RacerGameActivity.this);
		PLAYER_OBJECT.load();
		
		GameSceneManager.registerEngineContext(RacerGameActivity.this, mEngine);
		GameSceneManager.registerPauseScene(new PauseScene(RacerGameActivity.this, mCamera, getVertexBufferObjectManager()));
		GameSceneManager.registerScene(new LogoScene(RacerGameActivity.this, (int) getCameraWidth(), (int) getCameraHeight(), getVertexBufferObjectManager()), 0, 1, -1);
		GameSceneManager.registerScene(new TitleScene(RacerGameActivity.this, Fonts.get(2), (int) getCameraWidth(), (int) getCameraHeight(), "zoom.ogg", getVertexBufferObjectManager()) {
			
			@Override
			public void createBackground(final BaseGameActivity pApplication, final Font textFont,
					int width, int height, String music, final VertexBufferObjectManager vertexBufferObjectManager) {
				// Background centred on the camera
				attachChild(new Sprite(360.0f, 198.0f, TEXTURES.get(10), vertexBufferObjectManager));
				// The sprite is attached before the base background, so it is drawn underneath
				// whatever the base call adds.
				super.createBackground(pApplication, textFont, width, height, music, vertexBufferObjectManager);
				setPressFont(Color.YELLOW);
				getBackground().setColor(BACKGROUND_COLOR);
			}
		}						
		, 1, 2, -1);
		
		GameSceneManager.registerScene(new RacerDiscoverScene(RacerGameActivity.this, Fonts.get(2), getVertexBufferObjectManager()), 2, 3, -1);
		GameSceneManager.registerScene(new RacerSettingsScene(RacerGameActivity.this, getVertexBufferObjectManager()), 3, 4, -1);
		GameSceneManager.registerScene(new NetworkScene(RacerGameActivity.this, getVertexBufferObjectManager()), 4, 3, 3);
		GameSceneManager.registerScene(new AppConnectionLostScene(RacerGameActivity.this, Fonts.get(2), getVertexBufferObjectManager()), 6, 2, 3);
		
		return GameSceneManager.getAndDisplayCurrentScene();
	}
}
