/* Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: a region the size of the asset image (base path +
 * name); a missing asset throws IllegalArgumentException. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	/**
	 * Any path is kept; AndEngine throws unless empty or ending in '/'.
	 */
	public static void setAssetBasePath(final String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		try {
			final AssetBitmapTexture image = new AssetBitmapTexture(null, pContext.getAssets(), sAssetBasePath + pAssetPath, null);
			// The atlas is left unfilled, unlike AndEngine.
			return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, image.getWidth(), image.getHeight());
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot load asset " + sAssetBasePath + pAssetPath, e);
		}
	}
}
