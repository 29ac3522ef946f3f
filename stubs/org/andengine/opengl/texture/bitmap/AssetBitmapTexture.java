/* Stand-in for AndEngine's AssetBitmapTexture: opens the asset (IOException if missing) and keeps the image's size. */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class AssetBitmapTexture extends Texture {
	/**
	 * Keeps only the size: manager, options and path are dropped, where AndEngine keeps them for
	 * loading.
	 */
	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
		this(decodeBounds(pAssetManager, pAssetPath));
	}

	private AssetBitmapTexture(final BitmapFactory.Options pBounds) {
		super(pBounds.outWidth, pBounds.outHeight);
	}

	private static BitmapFactory.Options decodeBounds(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		return options;
	}
}
