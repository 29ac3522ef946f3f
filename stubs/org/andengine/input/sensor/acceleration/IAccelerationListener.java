/* Stand-in for AndEngine's IAccelerationListener. */
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
	void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);
	void onAccelerationChanged(AccelerationData pAccelerationData);
}
