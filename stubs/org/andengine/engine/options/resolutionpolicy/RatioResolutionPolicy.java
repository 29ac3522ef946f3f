/* Stand-in for AndEngine's RatioResolutionPolicy: nothing is drawn, so the ratio is not used. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) { }
}
