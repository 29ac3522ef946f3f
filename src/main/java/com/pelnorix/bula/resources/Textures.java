package com.pelnorix.bula.resources;

import android.util.SparseArray;

import java.io.IOException;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Texture regions keyed by index, each backed by its own bitmap texture loaded from assets.
 */
public class Textures extends SparseArray<TextureRegion> 
{
	/**
	 * Set texture information given an application context and file path
	 * @param assetName
	 * @param pApplication
	 * @return The index of the added texture
	 */
	public int add(String assetName, final BaseGameActivity pApplication)
	{
		set(this.size(), assetName, pApplication);
		
		return this.size() - 1;
	}
	
	/**
	 * Sets the information of a texture at the given index
	 * @param key
	 * @param assetName
	 * @param pApplication
	 */
	public void set(int key, String assetName, final BaseGameActivity pApplication)
	{
		AssetBitmapTexture lTexture = null;
		
		try {
			lTexture = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), assetName, TextureOptions.BILINEAR);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		// The region covers the whole texture. The texture is uploaded after the region is made.
		TextureRegion lTextureRegion = TextureRegionFactory.extractFromTexture(lTexture);
		lTexture.load();
		
        this.put(key, lTextureRegion);
	}
	
	public Sprite getSpriteFromTexture(final int key, VertexBufferObjectManager vertexBufferObjectManager)
	{
		TextureRegion lTextureRegion = get(key);
		
		// The sprite is placed at (0, 0) and sized to the full region. The caller positions it.
		return new Sprite(0, 0, lTextureRegion.getWidth(), lTextureRegion.getHeight(), lTextureRegion, vertexBufferObjectManager);
	}
	
	
}
