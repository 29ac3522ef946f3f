/* Stand-in for AndEngine's EmptyTexture. */
package org.andengine.opengl.texture;

public class EmptyTexture extends Texture {
	/**
	 * Drops manager and options; AndEngine's keeps both.
	 */
	public EmptyTexture(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight);
	}
}
