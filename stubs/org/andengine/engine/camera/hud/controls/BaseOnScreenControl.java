/* Stand-in for AndEngine's on-screen control: its base sprite (centred at x, y) takes touches; while held the listener gets
 * -1..1 (offset from the base centre / half its size) on each touch and every pTimeBetweenUpdates; release gives 0, 0. */
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public abstract class BaseOnScreenControl extends HUD {
	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}

	private final Sprite mControlBase, mControlKnob;
	private final IOnScreenControlListener mOnScreenControlListener;
	private float mValueX, mValueY;
	private int mPointerID = -1;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		mOnScreenControlListener = pOnScreenControlListener;
		mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return onControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		mControlBase.attachChild(mControlKnob);
		attachChild(mControlBase);
		registerTouchArea(mControlBase);
		setTouchAreaBindingOnActionDownEnabled(true);
		refreshControlKnobPosition();
		registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// This stub reports only while a pointer holds the control, whereas AndEngine's
				// timer reports the current values every period, so 0, 0 keeps coming after
				// release.
				if (mPointerID != -1) mOnScreenControlListener.onControlChange(BaseOnScreenControl.this, mValueX, mValueY);
			}
		}));
	}

	public Sprite getControlBase() { return mControlBase; }

	public void refreshControlKnobPosition() {
		mControlKnob.setPosition(mControlBase.getWidth() / 2 * (1 + mValueX), mControlBase.getHeight() / 2 * (1 + mValueY));
	}

	private boolean onControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown() && mPointerID == -1) mPointerID = pSceneTouchEvent.getPointerID();
		if (pSceneTouchEvent.getPointerID() != mPointerID) return false;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			final float halfWidth = mControlBase.getWidth() / 2, halfHeight = mControlBase.getHeight() / 2;
			// Each axis is clamped on its own here, so the values fill a square, whereas
			// AndEngine's analog control limits the knob to a circle of radius 1.
			mValueX = MathUtils.bringToBounds(-1, 1, (pTouchAreaLocalX - halfWidth) / halfWidth);
			mValueY = MathUtils.bringToBounds(-1, 1, (pTouchAreaLocalY - halfHeight) / halfHeight);
		} else {
			mPointerID = -1;
			mValueX = 0;
			mValueY = 0;
		}
		refreshControlKnobPosition();
		mOnScreenControlListener.onControlChange(this, mValueX, mValueY);
		return true;
	}
}
