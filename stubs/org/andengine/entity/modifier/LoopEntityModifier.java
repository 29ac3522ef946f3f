/* Stand-in for AndEngine's LoopEntityModifier: repeats its modifier for ever. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Always repeats for ever; AndEngine's also accepts a loop count and loop listener.
 */
public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) { mModifier = pModifier; }

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float left = pSecondsElapsed;
		do {
			left -= mModifier.onUpdate(left, pEntity);
			if (!mModifier.isFinished()) break;
			mModifier.reset();
		} while (left > 0);
		return pSecondsElapsed;
	}

	@Override
	public LoopEntityModifier deepCopy() { return new LoopEntityModifier(mModifier.deepCopy()); }

	@Override
	public boolean isFinished() { return false; }

	@Override
	public void reset() { mModifier.reset(); }
}
