package com.pelnorix.bula.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

/** This scene displays the menu over the top of the gameplay scene. It provides the three options,
 * Menu, Play, or Reset. These are responsible for the actions of exiting to the menu, unpausing
 * the game or restarting an entire match. 
 */
public class PauseScene extends BulaScene 
{
	/* Texture region for the menu button */
	private ITextureRegion mMenuTextureRegion;
	/* Texture region for the reset button */
	private ITextureRegion mResetTextureRegion;
	/* Texture region for the play button */
	private ITextureRegion mPlayTextureRegion;
		
	/**
	 * Shown over the gameplay scene. A full-screen black layer at 30% alpha dims it, a 300×120
	 * stripe at 40% alpha sits in the centre, and the background is disabled at the end so the
	 * game stays visible beneath. The 192×64 atlas holds three button images side by side at x 0,
	 * 64 and 128, so each must fit in 64×64 or they overlap. Buttons sit at centre −80, centre and
	 * centre +80, so 64-pixel buttons leave 16-pixel gaps and span 224 pixels, inside the
	 * 300-pixel stripe.
	 */
	public PauseScene(BaseGameActivity theApp, Camera camera, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// create the black box for the background and attach it to the top
		Rectangle rect = new Rectangle((float) (camera.getWidth()/2.0), (float) (camera.getHeight()/2.0), 
				camera.getWidth(), camera.getHeight(), vertexBufferObjectManager);
		rect.setColor(Color.BLACK);
		rect.setAlpha( 0.3f);
		this.attachChild(rect);
		// create a translucent stripe on top of the other for a layering effect
		rect = new Rectangle( (float) (camera.getWidth()/2.0), (float) (camera.getHeight()/2.0), 
				300.0f, 120.0f, vertexBufferObjectManager);
		rect.setAlpha( 0.4f);
		this.attachChild(rect);
		// allocate memory for a textured image
		BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 192, 64);
		// load the texture region for the menu button
		mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmapTextureAtlas, theApp, "RoundMenuButton.png",
						0, 0);
		// load the texture region for the reset button
		mResetTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmapTextureAtlas, theApp, "RoundResetButton.png",
						64, 0);
		// load the texture region for the play button
		mPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bitmapTextureAtlas, theApp, "RoundPlayButton.png",
						128, 0);
		// load the bitmap asset
		bitmapTextureAtlas.load();
		// store the center position
		int x = (int) (camera.getWidth() / 2.0), y = (int) (camera.getHeight() / 2.0);
		// create a new instance of the button sprite, for the main menu button
		Sprite lButton = new Sprite(x - 80, y, this.mMenuTextureRegion, vertexBufferObjectManager)
		{	
			// Touch down plays a 0.4 s pulse from 1.0 to 1.1 and back, and release goes to the
			// back scene. Returning true consumes every touch on the button.
			@SuppressWarnings("unchecked")
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown())
				{
					this.registerEntityModifier(
						new SequenceEntityModifier (new ScaleModifier( 0.2f, 1.0f, 1.1f), new ScaleModifier( 0.2f, 1.1f, 1.0f))
					);
				}
				if (pSceneTouchEvent.isActionUp()) 
				{
					GameSceneManager.setBackScene();
				}
				return true;
			}
		};
		// register the button
		this.registerTouchArea(lButton);
		// attach it
		this.attachChild(lButton);
		
		// create a new instance of the button sprite, for the reset button
		lButton = new Sprite(x, y, this.mResetTextureRegion, vertexBufferObjectManager)
		{	
			// Same pulse on touch down; release restarts the whole match.
			@SuppressWarnings("unchecked")
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown())
				this.registerEntityModifier(
							new SequenceEntityModifier (new ScaleModifier( 0.2f, 1.0f, 1.1f), new ScaleModifier( 0.2f, 1.1f, 1.0f))
					);
				if(pSceneTouchEvent.isActionUp())
				{
					this.registerEntityModifier(
								new ScaleModifier(0.2f, 1.1f, 1.0f)
						);
					GameSceneManager.restartGame();
				}
				
				return true;
			}
		};
		// register the button
		this.registerTouchArea(lButton);
		// attach the reset button
		this.attachChild(lButton);
		
		// create a new instance of the button sprite for the play button
		lButton = new Sprite(x + 80, y, this.mPlayTextureRegion, vertexBufferObjectManager)
		{	
			// Touch down grows the button to 1.1, and it stays there until release scales it back
			// to 1.0 and unpauses the game.
			@SuppressWarnings("unchecked")
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown())
					this.registerEntityModifier(
							new ScaleModifier( 0.2f, 1.0f, 1.1f)
					);
				if(pSceneTouchEvent.isActionUp())
				{
					this.registerEntityModifier(
								new ScaleModifier(0.2f, 1.1f, 1.0f)
						);
					GameSceneManager.unPauseGame();
				}
				return true;
			}
		};
		// register the play button
		this.registerTouchArea(lButton);
		// attach the play button
		this.attachChild(lButton);
		// turn the background disabled so the game scene can be displayed
		setBackgroundEnabled(false);
	}
	
	public void onDisplayScene(){}
	@Override
	public void onShutDown() {}
	@Override
	public void onLeaveScene() {}
	
}
