/* Stand-in for AndEngine's ScaleModifier: linear scale from one value to another. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Linear and uniform only; AndEngine's also takes per-axis scales, easing.
 */
public class ScaleModifier extends DurationEntityModifier {
	private final float mFromScale, mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	public ScaleModifier deepCopy() { return new ScaleModifier(mDuration, mFromScale, mToScale); }

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone) {
		pEntity.setScale(mFromScale + (mToScale - mFromScale) * pPercentageDone);
	}
}
