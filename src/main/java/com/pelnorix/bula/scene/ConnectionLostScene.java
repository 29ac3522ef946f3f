/*
 * Builds the scene shown when the server connection is lost. It shows a message and three touch
 * buttons: exit, reset and play. Subclasses supply the background and the announce object through
 * two abstract methods, both called from this constructor. All three buttons act only when the
 * touch is released.
 */
package com.pelnorix.bula.scene;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.ui.Announce;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class ConnectionLostScene extends BulaScene 
{
	protected Announce mAnnounce;
	protected BulaGameActivity mApplication;
	
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	
	/**
	 * xMiddle centres the button row, all at y 40. For example, with xMiddle 400 the exit, reset
	 * and play buttons sit at x 320, 400 and 480.
	 */
	public ConnectionLostScene(final BulaGameActivity pApplication, final Font pFont, final float xMiddle, final VertexBufferObjectManager vertexBufferObjectManager)
	{
		super();
		
		mApplication = pApplication;
		mVertexBufferObjectManager = vertexBufferObjectManager;
		
		// This runs inside the base constructor, before any subclass field initializer or
		// constructor body. An override can rely only on the fields set just above.
		initializeBackground();
		
		mAnnounce = newGameAnnounce(pFont, vertexBufferObjectManager);
		mAnnounce.show("Connection to the server has\nbeen lost.  Would you like\nto exit, try to reconnect or\nplay against the computer?");
		
		// The atlas is 192 pixels wide and the three images are placed at x 0, 64 and 128, so each
		// gets 64 pixels of width.
		final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(pApplication.getTextureManager(), 192, 64);
		
		final TextureRegion exitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, pApplication, "RoundExitButton.png", 0, 0);
		final TextureRegion resetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, pApplication, "RoundResetButton.png", 64, 0);
		final TextureRegion playTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bitmapTextureAtlas, pApplication, "RoundPlayButton.png", 128, 0);
		// Loaded once, after all three regions have been placed in the atlas.
		bitmapTextureAtlas.load();
		
		final float x = xMiddle;
		Sprite exitButton = new Sprite(x - 80, 40, exitTextureRegion, vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// Returning true consumes every touch action on this button, not just the release.
				if (pSceneTouchEvent.isActionUp())
				{
					mApplication.onShutdown();
				}
				
				return true;
			}
		};
		
		registerTouchArea(exitButton);
		attachChild(exitButton);
		
		//------------------------------------------------------------------------
					
		Sprite resetButton = new Sprite(x, 40, resetTextureRegion, vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					// Reset hands control to the next scene through GameSceneManager.
					GameSceneManager.setNextScene();
				}
				
				return true;
			}
		};
		
		registerTouchArea(resetButton);
		attachChild(resetButton);
		
		//--------------------------------------------------------------------------
		
		Sprite playButton = new Sprite(x + 80, 40, playTextureRegion, vertexBufferObjectManager)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionUp())
				{
					// Clears the static discovery state, server role and found address, before
					// stepping back to the previous scene.
					DiscoverServerScene.mIsServer = false;
					DiscoverServerScene.mFoundServerAddress = null;
					
					GameSceneManager.setBackScene();
				}
				
				return true;
			}
		};
		
		registerTouchArea(playButton);
		attachChild(playButton);
		
		// Turns off the scene's own background fill.
		setBackgroundEnabled(false);
	}
	
	protected abstract void initializeBackground();
	
	protected abstract Announce newGameAnnounce(final Font pFont, final VertexBufferObjectManager vertexBufferObjectManager);
	
	@Override
	public void onDisplayScene() {}

	@Override
	public void onShutDown() {}

	@Override
	public void onLeaveScene() {}
	
}
