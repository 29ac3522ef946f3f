/* Stand-in for AndEngine's IShape. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

public interface IShape extends IEntity {
	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);
}
