/* Stand-in for AndEngine's LimitedFPSEngine: the update thread runs at the given frame rate. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		mFrameSeconds = 1f / pFramesPerSecond;
	}
}
