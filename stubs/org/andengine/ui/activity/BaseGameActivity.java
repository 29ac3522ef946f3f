/* Stand-in for AndEngine's BaseGameActivity: onCreate builds the engine, view, resources and scene in turn;
 * onResume/onPause start and stop the engine through onResumeGame/onPauseGame. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	/**
	 * These managers belong to the activity; AndEngine's getters return the engine's own.
	 */
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private boolean mGameLoaded;

	public abstract EngineOptions onCreateEngineOptions();
	public abstract void onCreateResources();
	public abstract Scene onCreateScene();

	public Engine onCreateEngine(final EngineOptions pEngineOptions) { return new Engine(pEngineOptions); }

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		onSetContentView();
		// Resources and scene load here in onCreate; AndEngine loads them once the render surface
		// is created.
		onCreateResources();
		mEngine.setScene(onCreateScene());
		mGameLoaded = true;
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	public void onResumeGame() { mEngine.start(); }
	public void onPauseGame() { mEngine.stop(); }
	public boolean isGameLoaded() { return mGameLoaded; }
	public Engine getEngine() { return mEngine; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public void runOnUpdateThread(final Runnable pRunnable) { mEngine.runOnUpdateThread(pRunnable); }
	public void toastOnUiThread(final String pText) { toastOnUiThread(pText, Toast.LENGTH_SHORT); }

	public void toastOnUiThread(final String pText, final int pDuration) {
		runOnUiThread(() -> Toast.makeText(this, pText, pDuration).show());
	}
}
