/* Stand-in for AndEngine's timed modifiers: runs for a duration and hands the progress (0..1) to a subclass. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * No modifier listeners here; AndEngine's modifiers tell registered listeners when they start and
 * finish.
 */
public abstract class DurationEntityModifier implements IEntityModifier {
	protected final float mDuration;
	private float mSecondsElapsed;

	protected DurationEntityModifier(final float pDuration) { mDuration = pDuration; }

	protected abstract void onSetValue(IEntity pEntity, float pPercentageDone);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (isFinished()) return 0;
		final float left = mDuration - mSecondsElapsed, used = Math.min(pSecondsElapsed, left);
		mSecondsElapsed = used == left ? mDuration : mSecondsElapsed + used;
		onSetValue(pEntity, mDuration == 0 ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	@Override
	public boolean isFinished() { return mSecondsElapsed >= mDuration; }

	@Override
	public void reset() { mSecondsElapsed = 0; }
}
