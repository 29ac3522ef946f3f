package com.pelnorix.bula.scene;

import java.io.IOException;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/** This class controls the transition scene that shows the logos.
 * It loads the company logo and adds a glow effect */
public class LogoScene extends BulaScene 
{
	/* Stores the company logo sprite */
	private Sprite mLogo;
	/* Stores the logo background sprite */
	private Sprite mGlowBackground;
	/* Stores the Bula logo sprite */
	private Sprite mText;
	/* Stores the lake background */
	private IEntity mLakeBackground;
	
	/**
	 * Children draw in attach order, so the stack is lake, full-screen logo, glow, then title
	 * text. The glow and title start at alpha 0 and become visible only through the modifiers
	 * registered in onDisplayScene.
	 */
	public LogoScene(BaseGameActivity pApplication, int width, int height, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// change the background color
		getBackground().setColor( 0.3f, 0.3f, 0.5f ); 
		// allocate texture spaces
		AssetBitmapTexture lGlowTexture = null;
		AssetBitmapTexture lTextureText = null;
		AssetBitmapTexture lPelnorixTexture = null;
		AssetBitmapTexture lTextureLake = null;
		// load textures
	 	try {
 			lGlowTexture = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/bula_glow.png", TextureOptions.BILINEAR);
 			lPelnorixTexture = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/logo.png", TextureOptions.BILINEAR);
	 		lTextureText = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/bula_text.png", TextureOptions.BILINEAR);
	 		lTextureLake = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/bula.png", TextureOptions.BILINEAR);
		} catch (IOException e) { e.printStackTrace(); }
	 	// assign texture regions
		TextureRegion lTexturePelnorixRegion = TextureRegionFactory.extractFromTexture(lPelnorixTexture);
		// Each region spans its whole texture, so a sprite built from it takes the image's own
		// pixel size unless a size is passed.
		TextureRegion lGlowTextureRegion = TextureRegionFactory.extractFromTexture(lGlowTexture);
		TextureRegion lTextTextureRegion = TextureRegionFactory.extractFromTexture(lTextureText);
		TextureRegion lLakeTextureRegion = TextureRegionFactory.extractFromTexture(lTextureLake);
		// load the textures into memory
		lGlowTexture.load();
		lTextureText.load();
		lPelnorixTexture.load();
		lTextureLake.load();
		// create lake background
		mLakeBackground = new Sprite( width/2, height/2, lLakeTextureRegion, 
				pApplication.getVertexBufferObjectManager() );
		// Positions use integer halves, so a width of 801 gives 400, not 400.5. Attached first,
		// the lake sits beneath every other sprite.
		this.attachChild(mLakeBackground);
		// create logo and attach it to the display
		mLogo = new Sprite( width/2, height/2, width, height, 
				lTexturePelnorixRegion, pApplication.getVertexBufferObjectManager() );
		// Stretched to width by height, the logo covers the lake completely until its fade-out
		// begins.
		this.attachChild(mLogo);
		// create background and attach it to the display
		mGlowBackground = new Sprite( width/2, height/2, lGlowTextureRegion, 
				pApplication.getVertexBufferObjectManager() );
		this.attachChild(mGlowBackground);		
		this.mGlowBackground.setAlpha( 0.0f );
		// create bula logo and attach it to the display
		mText = new Sprite( width/2, height/2, lTextTextureRegion, 
				pApplication.getVertexBufferObjectManager() );
		this.attachChild(mText);
		this.mText.setAlpha( 0.0f );
	}
	
	/**
	 * All three sequences first wait 1.0 s. The logo fades out over 1.0 to 1.5 s. The title fades
	 * in by 1.5 s, pulses four times at 0.2 s each until 2.3 s, then fades out by 2.8 s. The glow
	 * fades in by 1.5 s, holds for 0.8 s and fades out by 2.8 s. Both therefore end at 1.0 + 0.5 +
	 * 0.8 + 0.5 = 2.8 s, which is the timer's delay below; change any duration and change the
	 * timer too.
	 */
	public void onDisplayScene()
	{
		// Register alpha effects on the company logo, the bula logo and the glow background
		// apply delay and fade the logo effect
		mLogo.registerEntityModifier(new SequenceEntityModifier(new DelayModifier( 1.0f), new AlphaModifier( 0.5f, 1.0f, 0.0f )));
		// apply delay and a lighting glow effect to the bula logo
		mText.registerEntityModifier(new SequenceEntityModifier(new DelayModifier( 1.0f), new AlphaModifier (0.5f,0.0f,1.0f), 
				new AlphaModifier (0.2f,1.0f,0.5f), new AlphaModifier (0.2f,0.5f,1.0f),
				new AlphaModifier (0.2f,1.0f,0.5f), new AlphaModifier (0.2f,0.5f,1.0f),
				new AlphaModifier( 0.5f, 1.0f, 0.0f )));
		// apply delay and lighting effect to the background
		mGlowBackground.registerEntityModifier(new SequenceEntityModifier(new DelayModifier( 1.0f), new AlphaModifier( 0.5f, 0.0f, 1.0f ),
				new DelayModifier( 0.8f ), new AlphaModifier( 0.5f, 1.0f, 0.0f )));
		// registers a call back after the effects have been applied
		this.registerUpdateHandler( new TimerHandler( 2.8f, 
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) 
					{
						// advance to the next scene
						GameSceneManager.setNextScene();
				}}));
	}

	@Override
	public void onShutDown() {} 

	@Override
	public void onLeaveScene() {}

}
