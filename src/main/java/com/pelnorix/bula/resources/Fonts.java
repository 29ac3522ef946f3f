package com.pelnorix.bula.resources;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.EmptyTexture;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * 	Deals with all font resources in the game.
 * 	Access these with static methods calling the font array.
**/
public class Fonts
{
	/**
	 * Fonts loaded so far, keyed by index. Shared by the whole application through static access.
	 */
	private static SparseArray<Font> fontInfo = new SparseArray<Font>();	
	
	/**
	 * 	Set texture information of a font given an application context, file path and size.
	 *	@param pApplication The application context.
	 *	@param assetName The font filename.
	 *	@param size The size of the font in pixels.
	 *	@return The index of the added font.
	**/
	public static int add(final BaseGameActivity pApplication, final String assetName, int size)
	{
		set(pApplication, fontInfo.size(), assetName, size);
		
		// The new font is stored at key size(), so the returned index is correct only while keys
		// 0..size-1 are all filled. A set() with a higher key would make a later add() land on an
		// existing slot.
		return fontInfo.size() - 1;
	}
	
	/**
	 * 	Set information of the font at the given index.
	 *	@param pApplication The application context.
	 *	@param assetName The font filename.
	 *	@param size The size of the font in pixels.
	 *	@param key The index for the font.
	**/
	public static void set(final BaseGameActivity pApplication, int key, final String assetName, int size)
	{
		//	create the basic font
		FontFactory.setAssetBasePath("font/");
		// Each font gets its own 256x256 atlas, filtered bilinearly, rather than sharing one
		// texture.
		final ITexture fontTexture = new BitmapTextureAtlas(pApplication.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final Font font = FontFactory.createFromAsset(pApplication.getFontManager(), fontTexture, pApplication.getAssets(), assetName, size, true, Color.WHITE);
		
		
        font.load();
        
        // put() replaces any font already held at this key.
        fontInfo.put(key, font);
	}
	
	/**
	 * 	Get the font information at the given index.
	 *	@param key The index where the font information would be found.
	 *	@return The Font object.
	**/
	public static Font get(int key)
	{
		return fontInfo.get(key);
	}
	
	/**
	 * Same as the five-argument form, but draws filled glyphs rather than outline only.
	 */
	public static void setStroke(final BaseGameActivity pApplication, int key, final String assetName, int size)
	{
		setStroke(pApplication, key, assetName, size, false);
	}
	
	/**
	 * Builds a bold default typeface with a black fill and a 2-pixel white stroke. When
	 * pStrokeOnly is true, only the outline is drawn. Stored at the given key, replacing any font
	 * there.
	 */
	public static void setStroke(final BaseGameActivity pApplication, int key, final String assetName, int size, boolean pStrokeOnly)
	{
		FontFactory.setAssetBasePath("font/");
		final ITexture strokeFontTexture = new EmptyTexture(pApplication.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		final Font font = new StrokeFont(pApplication.getFontManager(), strokeFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, true, Color.BLACK, 2, Color.WHITE, pStrokeOnly);
		
		font.load();
        
        fontInfo.put(key, font);
	}
	
}
