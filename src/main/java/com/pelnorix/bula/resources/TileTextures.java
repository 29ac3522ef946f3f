package com.pelnorix.bula.resources;

import android.util.SparseArray;

import java.io.IOException;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Tiled texture regions keyed by index, used to build sprites whose frame can be switched by tile
 * index.
 */
public class TileTextures extends SparseArray<TiledTextureRegion> 
{
	/**
	 * Set texture information of a tile texture given an application context, file path, row and column size
	 * @param assetName
	 * @param pApplication
	 * @param pRows
	 * @param pColumns
	 * @return The index of the added texture
	 */
	public int add(String assetName, final BaseGameActivity pApplication, final int pRows, final int pColumns)
	{
		set(this.size(), assetName, pApplication, pRows, pColumns);
		
		return this.size() - 1;
	}
	
	/**
	 * Sets the information of a tile texture at the given index
	 * @param key
	 * @param assetName
	 * @param pApplication
	 * @param pRows
	 * @param pColumns
	 */
	public void set(int key, String assetName, final BaseGameActivity pApplication, final int pRows, final int pColumns)
	{
		AssetBitmapTexture lTexture = null;
		
		try {
			lTexture = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), assetName, TextureOptions.BILINEAR);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		// The factory takes columns before rows, the reverse of this method's parameter order. For
		// example, 2 rows by 4 columns gives 8 tiles.
		TiledTextureRegion lTextureRegion = TextureRegionFactory.extractTiledFromTexture(lTexture, pColumns, pRows);
		lTexture.load();
		
        this.put(key, lTextureRegion);
	}
	
	public TiledSprite getSpriteFromTexture(final int key, VertexBufferObjectManager vertexBufferObjectManager)
	{
		TiledTextureRegion lTextureRegion = get(key);
		
		// The sprite starts at (-100, -100), so the caller must move it before it is meant to be
		// seen.
		return new TiledSprite(-100, -100, lTextureRegion, vertexBufferObjectManager);
	}
	
	
}
