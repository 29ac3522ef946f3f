/* Stand-in for AndEngine's AccelerationData: the stand-in reads no sensor, so it is only built by hand. */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float mX, mY;

	public AccelerationData(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
}
