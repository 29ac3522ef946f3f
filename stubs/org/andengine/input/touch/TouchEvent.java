/* Stand-in for AndEngine's TouchEvent: a touch in scene coordinates (y up); actions have MotionEvent's values. */
package org.andengine.input.touch;

public class TouchEvent {
	public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2, ACTION_CANCEL = 3, ACTION_OUTSIDE = 4;

	private final float mX, mY;
	private final int mAction, mPointerID;

	private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID) {
		mX = pX;
		mY = pY;
		mAction = pAction;
		mPointerID = pPointerID;
	}

	/**
	 * Each call allocates a new event; AndEngine's obtain also takes the MotionEvent and reuses
	 * events from a pool.
	 */
	public static TouchEvent obtain(final float pX, final float pY, final int pAction) { return new TouchEvent(pX, pY, pAction, 0); }

	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID) {
		return new TouchEvent(pX, pY, pAction, pPointerID);
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public int getAction() { return mAction; }
	public int getPointerID() { return mPointerID; }
	public boolean isActionDown() { return mAction == ACTION_DOWN; }
	public boolean isActionUp() { return mAction == ACTION_UP; }
	public boolean isActionMove() { return mAction == ACTION_MOVE; }
}
