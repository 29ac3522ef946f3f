/* Stand-in for AndEngine's DelayModifier: only takes time. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) { super(pDuration); }

	@Override
	public DelayModifier deepCopy() { return new DelayModifier(mDuration); }

	@Override
	protected void onSetValue(final IEntity pEntity, final float pPercentageDone) { }
}
