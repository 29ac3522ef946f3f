/* Stand-in for AndEngine's Scene: the root coordinate space; updates itself then its child scene, and routes touches
 * to the child scene, then to touch areas (last registered first), then to the scene touch listener. */
package org.andengine.entity.scene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Scene extends Entity {
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch, mBackgroundEnabled = true, mTouchAreaBindingOnActionDownEnabled;
	private final Background mBackground = new Background(Color.BLACK);
	private IOnSceneTouchListener mOnSceneTouchListener;
	private final List<Entity> mTouchAreas = new CopyOnWriteArrayList<>();
	private final Map<Integer, Entity> mTouchAreaBindings = new HashMap<>();

	public Background getBackground() { return mBackground; }
	public boolean isBackgroundEnabled() { return mBackgroundEnabled; }
	public void setBackgroundEnabled(final boolean pEnabled) { mBackgroundEnabled = pEnabled; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public void registerTouchArea(final Entity pTouchArea) { mTouchAreas.add(pTouchArea); }

	/* When on, the area that took a pointer's ACTION_DOWN gets that pointer's later events, even outside its bounds. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) { mTouchAreaBindingOnActionDownEnabled = pEnabled; }

	public Scene getChildScene() { return mChildScene; }
	public void setChildScene(final Scene pChildScene) { setChildScene(pChildScene, false, false, false); }

	/**
	 * pModalDraw is ignored because nothing is drawn here; in AndEngine it stops this scene
	 * drawing itself while the child scene is shown.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
		mChildScene = pChildScene;
	}

	public void clearChildScene() { mChildScene = null; }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mChildScene == null || !mChildSceneModalUpdate) super.onManagedUpdate(pSecondsElapsed);
		final Scene child = mChildScene;
		if (child != null) child.onUpdate(pSecondsElapsed);
	}

	/**
	 * Both conversions are the identity here and ignore any position, scale or rotation set on the
	 * scene, which AndEngine's Entity conversion would apply.
	 */
	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) { return new float[] { pX, pY }; }

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) { return new float[] { pX, pY }; }

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene child = mChildScene;
		if (child != null && (child.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) return true;
		final Integer pointer = pSceneTouchEvent.getPointerID();
		final Entity bound = pSceneTouchEvent.isActionMove() ? mTouchAreaBindings.get(pointer) : mTouchAreaBindings.remove(pointer);
		if (bound != null && !pSceneTouchEvent.isActionDown()) {
			if (onAreaTouched(bound, pSceneTouchEvent)) return true;
		} else {
			final Entity[] areas = mTouchAreas.toArray(new Entity[0]);
			for (int i = areas.length - 1; i >= 0; i--) {
				if (areas[i].contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouched(areas[i], pSceneTouchEvent)) {
					if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) mTouchAreaBindings.put(pointer, areas[i]);
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean onAreaTouched(final Entity pArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pArea.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
