/* Stand-in for AndEngine's RenderSurfaceView: a plain View that draws nothing. Its touches go to the engine on the
 * touching thread: scaled from the view's size to the camera's and flipped to y up, or as given if it has no size. */
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) { super(pContext); }

	public void setRenderer(final Engine pEngine, final BaseGameActivity pRendererListener) { mEngine = pEngine; }

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		final int masked = pMotionEvent.getActionMasked();
		final int action = masked == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN : masked == MotionEvent.ACTION_POINTER_UP ? TouchEvent.ACTION_UP : masked;
		final Camera camera = mEngine.getCamera();
		for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			if (masked != MotionEvent.ACTION_MOVE && i != pMotionEvent.getActionIndex()) continue;
			float x = pMotionEvent.getX(i), y = pMotionEvent.getY(i);
			if (getWidth() > 0 && getHeight() > 0) {
				x = x * camera.getWidth() / getWidth();
				y = camera.getHeight() - y * camera.getHeight() / getHeight();
			}
			mEngine.onTouchEvent(TouchEvent.obtain(x, y, action, pMotionEvent.getPointerId(i)));
		}
		return true;
	}
}
