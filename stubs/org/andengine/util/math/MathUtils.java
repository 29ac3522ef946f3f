/* Stand-in for AndEngine's MathUtils. */
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	public static float random(final float pMin, final float pMax) { return pMin + RANDOM.nextFloat() * (pMax - pMin); }

	public static float bringToBounds(final float pMinValue, final float pMaxValue, final float pValue) {
		return Math.max(pMinValue, Math.min(pMaxValue, pValue));
	}
}
