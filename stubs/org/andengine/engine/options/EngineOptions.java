/* Stand-in for AndEngine's EngineOptions: keeps the camera and orientation; the other options do not change what the stand-in does. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final Camera mCamera;
	private final ScreenOrientation mScreenOrientation;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mCamera = pCamera;
		mScreenOrientation = pScreenOrientation;
	}

	public Camera getCamera() { return mCamera; }
	public ScreenOrientation getScreenOrientation() { return mScreenOrientation; }
	public TouchOptions getTouchOptions() { return mTouchOptions; }
	public AudioOptions getAudioOptions() { return mAudioOptions; }

	/* Every pointer is always passed on. */
	public static class TouchOptions {
		public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) { }
	}

	/* Sounds only keep their state. */
	public static class AudioOptions {
		public void setNeedsSound(final boolean pNeedsSound) { }
	}
}
