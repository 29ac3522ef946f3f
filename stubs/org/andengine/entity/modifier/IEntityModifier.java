/* Stand-in for AndEngine's IEntityModifier: advanced by the entity it is registered on. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/* Advances by up to pSecondsElapsed and returns the seconds used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, IEntity pEntity);
	boolean isFinished();
	void reset();
	/* A new modifier of the same kind and values, at its start, for another entity. */
	IEntityModifier deepCopy();
}
