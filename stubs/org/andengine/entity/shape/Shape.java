/* Stand-in for AndEngine's Shape: an Entity with a buffer manager; blending and culling are drawing-only no-ops. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	@Override
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) { }

	public void setCullingEnabled(final boolean pCullingEnabled) { }
}
