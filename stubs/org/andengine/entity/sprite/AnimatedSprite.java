/* Stand-in for AndEngine's AnimatedSprite: steps the tile index through all tiles in onUpdate. A loop count of -1
 * repeats for ever, n plays n + 1 times. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);
		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);
		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);
		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	private boolean mAnimationRunning;
	private long mFrameDuration;
	private int mLoopCount, mRemainingLoopCount;
	private float mLoopSecondsElapsed;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) { animate(pFrameDurationEach, -1, null); }

	/**
	 * Every tile is shown in order for the same duration; AndEngine's AnimatedSprite also has
	 * overloads taking per-frame durations and a chosen list of frames.
	 */
	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		mFrameDuration = pFrameDurationEach;
		mLoopCount = mRemainingLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mLoopSecondsElapsed = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(0);
		if (mAnimationListener != null) mAnimationListener.onAnimationStarted(this, pLoopCount);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) return;
		mLoopSecondsElapsed += pSecondsElapsed;
		final float loopSeconds = getTileCount() * mFrameDuration / 1000f;
		while (mLoopSecondsElapsed >= loopSeconds) {
			if (mRemainingLoopCount == 0) {
				showFrame(getTileCount() - 1);
				mAnimationRunning = false;
				if (mAnimationListener != null) mAnimationListener.onAnimationFinished(this);
				return;
			}
			mLoopSecondsElapsed -= loopSeconds;
			if (mRemainingLoopCount > 0) mRemainingLoopCount--;
			if (mAnimationListener != null) mAnimationListener.onAnimationLoopFinished(this, mRemainingLoopCount, mLoopCount);
		}
		showFrame((int) (mLoopSecondsElapsed * 1000 / mFrameDuration));
	}

	private void showFrame(final int pFrameIndex) {
		final int old = getCurrentTileIndex();
		if (pFrameIndex == old) return;
		setCurrentTileIndex(pFrameIndex);
		if (mAnimationListener != null) mAnimationListener.onAnimationFrameChanged(this, old, pFrameIndex);
	}
}
