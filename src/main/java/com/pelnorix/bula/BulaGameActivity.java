/*
 * Base activity for the game's AndEngine screens. Subclasses supply the frame rate and camera
 * size; this class builds a fixed-landscape engine limited to that rate and a content view that
 * stacks the render surface under an AppLovin banner. Pause and resume are forwarded to the shared
 * sound holder and to GameSceneManager. The back key steps back through scenes and shuts the
 * activity down when no back scene remains.
 */
package com.pelnorix.bula;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.pelnorix.bula.resources.Sounds;
import com.pelnorix.bula.resources.Textures;
import com.pelnorix.bula.resources.TileTextures;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.utils.PlayerObject;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public abstract class BulaGameActivity extends SimpleBaseGameActivity {

	public static PlayerObject PLAYER_OBJECT;
	public static Textures TEXTURES = new Textures();
	public static TileTextures TILED_TEXTURES = new TileTextures();
	public static Sounds SOUNDS = new Sounds();

	private AppLovinAdView adView;

	protected abstract int getFramesPerSecond();

	protected abstract float getCameraWidth();

	protected abstract float getCameraHeight();

	public Camera mCamera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The SDK is initialized here because engine options are created before onSetContentView,
		// which asks for the SDK instance to build the banner.
		AppLovinSdk.initializeSdk(this);

		mCamera = new Camera(0, 0, getCameraWidth(), getCameraHeight());
		// RatioResolutionPolicy keeps the camera's width-to-height ratio on any screen; an 800x480
		// camera, for example, stays 5:3 and is letterboxed.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(getCameraWidth(), getCameraHeight()), mCamera);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new LimitedFPSEngine(pEngineOptions, getFramesPerSecond());
	}

	@Override
	public void onCreateResources() {

	}

	@Override
	public Scene onCreateScene() {
		return null;
	}

	@Override
	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
		switch(pKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back returns true in both branches, so the system never does its own back
				// handling.
				if(!GameSceneManager.hasBackScene()) {
					onShutdown();			
				} else {
					GameSceneManager.setBackScene();
				}
				return true;		
			default:
				return super.onKeyUp(pKeyCode, pEvent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ending the process also discards the static texture, sound and player holders, so a
		// later launch starts them fresh.
		if (isGameLoaded()) {
			System.exit(0);
		}
	}

	@Override
	public void onPauseGame() {
		// Sounds and scenes pause before the engine does, and resume after it, so the two methods
		// mirror each other.
		SOUNDS.pauseAllSounds();
		GameSceneManager.pauseGame();
		super.onPauseGame();
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		SOUNDS.unPauseAllSounds();
		GameSceneManager.unPauseGame();
	}

	/* * * * * * * * * * * * * * * * * * * * * *
	 * Activity
	 * * * * * * * * * * * * * * * * * * * * * */

	public void vibrate(long pDuration) {
		// The pattern is 0 ms wait, then pDuration ms on. The -1 means it plays once without repeating.
		mEngine.vibrate(new long[]{0, pDuration}, -1);
	}

	public boolean enableVibrate() {
		return mEngine.enableVibrator(this);
	}

	/**
	 * Scenes are shut down before finish() while the activity is still alive.
	 */
	public synchronized void onShutdown() {
		GameSceneManager.shutDownAllScenes();
		finish();
	}

	/* * * * * * * * * * * * * * * * * * * * * *
	 * Ads
	 * * * * * * * * * * * * * * * * * * * * * */

	public boolean isHDVersion() {
		// getClass() is the concrete subclass, so its package decides; a name ending in hd
		// suppresses the ads in both methods below.
		return getClass().getPackage().getName().endsWith("hd");
	}

	public void showInterstitialAd() {
		if (!isHDVersion()) {
			AppLovinInterstitialAd.show(this);
		}
	}

	public void showBannerAd(final boolean show) {
		// Android requires view changes on the UI thread, so the work is posted there; adView
		// exists once onSetContentView has run.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isHDVersion()) {
					adView.loadNextAd();
					adView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);

		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		final AppLovinSdk sdk = AppLovinSdk.getInstance( this );
		adView = new AppLovinAdView( sdk, AppLovinAdSize.BANNER, this );
		adView.setVisibility(View.INVISIBLE);

		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(this.mEngine, this);

		frameLayout.addView(this.mRenderSurfaceView, frameLayoutLayoutParams);
		// Added after the render surface, the banner is drawn on top of the game.
		frameLayout.addView(adView);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
}
