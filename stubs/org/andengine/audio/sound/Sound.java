/* Stand-in for AndEngine's Sound: plays nothing; keeps its state. A played sound counts as playing until stopped or
 * paused (there is no clip length). */
package org.andengine.audio.sound;

public class Sound {
	private boolean mPlaying, mPaused;
	private int mLoopCount;
	private float mRate = 1;

	public boolean isPlaying() { return mPlaying; }
	public boolean isLooping() { return mLoopCount != 0; }
	public float getRate() { return mRate; }
	public void setLooping(final boolean pLooping) { mLoopCount = pLooping ? -1 : 0; }
	public void setLoopCount(final int pLoopCount) { mLoopCount = pLoopCount; }
	public void setRate(final float pRate) { mRate = pRate; }

	public void play() {
		mPlaying = true;
		mPaused = false;
	}

	public void stop() {
		mPlaying = false;
		mPaused = false;
	}

	/* Only a playing sound pauses, and only a paused one resumes. */
	public void pause() {
		mPaused = mPlaying;
		mPlaying = false;
	}

	public void resume() {
		mPlaying |= mPaused;
		mPaused = false;
	}
}
