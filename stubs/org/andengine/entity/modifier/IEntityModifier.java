/* Stand-in for AndEngine's IEntityModifier: advanced by the entity it is registered on. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/* Advances by up to pSecondsElapsed and returns the seconds used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, IEntity pEntity);
	boolean isFinished();
	void reset();
}
