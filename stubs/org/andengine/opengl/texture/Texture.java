/* Stand-in for AndEngine's Texture: keeps its size; load() has nothing to upload as nothing is drawn. */
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	private final int mWidth, mHeight;

	protected Texture(final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public int getWidth() { return mWidth; }

	@Override
	public int getHeight() { return mHeight; }

	public void load() { }
}
