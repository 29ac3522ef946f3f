/* Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another, passing leftover time on. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * No listeners here; AndEngine's SequenceEntityModifier also reports each sub-modifier's start and
 * finish to a sub-sequence listener.
 */
public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) { mModifiers = pModifiers; }

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		float left = pSecondsElapsed;
		while (mCurrent < mModifiers.length) {
			left -= mModifiers[mCurrent].onUpdate(left, pEntity);
			if (!mModifiers[mCurrent].isFinished()) break;
			mCurrent++;
		}
		return pSecondsElapsed - left;
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final IEntityModifier[] copies = new IEntityModifier[mModifiers.length];
		for (int i = 0; i < copies.length; i++) copies[i] = mModifiers[i].deepCopy();
		return new SequenceEntityModifier(copies);
	}

	@Override
	public boolean isFinished() { return mCurrent == mModifiers.length; }

	@Override
	public void reset() {
		mCurrent = 0;
		for (final IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
