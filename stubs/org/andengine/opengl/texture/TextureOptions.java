/* Stand-in for AndEngine's TextureOptions: filtering only affects drawing. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() { }
}
