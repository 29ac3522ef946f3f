package com.pelnorix.bula.scene;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

/** A Simple introductory scene that doesn't display a lot of information to the user, making it
 * simple as well as more user friendly.
 */
public class TitleScene extends BulaScene implements IOnSceneTouchListener
{
	/* Text to display for the message "Press Screen to Start" */
	private Text mTextPress;
	/* Sprite for the title text */
	private Sprite mText;
	/* Sprite for the head2head logo */
	private Sprite mHead2HeadSprite;
	/* Sound instance for playing back the title music */
	private Sound mIntroSound;
	/* URL string for the clickable store links */
	private String url;
  /**
   * @param pApplication  Reference to the {@link BaseGameActivity}.
   * @param textFont  The {@link Font} of the text.
   * @param width  The width of the device's screen in pixels.
   * @param height  The height of the device's screen in pixels.
   * @param music  The title music filename.
   */
	public TitleScene(BaseGameActivity pApplication, Font textFont, int width,
	                  int height, String music, VertexBufferObjectManager vertexBufferObjectManager)
	{
		//set the store link
		this.url = "market://search?q=pub:SamplePublisher";
		//call the method to create the background.
		createBackground(pApplication, textFont, width, height, music, vertexBufferObjectManager);
	}

	/** Displays all sprites and text attached in this Scene.
	 * 
	 * @param pApplication		The {@link BaseGameActivity} in which this Scene is called. This is needed for both the Sprites {@link Sprite} and Text.
	 * @param textFont			The {@link Font} of the text.
	 * @param width				The width of the device's screen in pixels.
   * @param height    The height of the device's screen in pixels.
   * @param music     The title music filename.
   */
	public void createBackground(BaseGameActivity pApplication, Font textFont, int width, int height, String music, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// change the background color
		getBackground().setColor( 0.0f, 0.0f, 0.2f );
		//allocate texture space for textures, logos and such
		AssetBitmapTexture lTexture = null, lButtonTexture = null, lTextureText = null;
		try 
		{
      //load all of the logos needed
			lTexture = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/head2head.png", TextureOptions.BILINEAR);
			lButtonTexture = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/H2H.png", TextureOptions.BILINEAR);
			lTextureText = new AssetBitmapTexture(pApplication.getTextureManager(), pApplication.getAssets(), "gfx/title.png", TextureOptions.BILINEAR);
		} catch (IOException e) { e.printStackTrace(); }
		//assign textures to logos
		TextureRegion lTextureHead2HeadRegion = TextureRegionFactory.extractFromTexture(lTexture);
		TextureRegion lTextureH2HRegion = TextureRegionFactory.extractFromTexture(lButtonTexture);
		TextureRegion lTextTextureRegion = TextureRegionFactory.extractFromTexture(lTextureText);
		//load the textures into memory
		lTexture.load(); lTextureText.load();
		lButtonTexture.load();
		//attach the title text to the screen
		mText = new Sprite( width/2, 180,
				lTextTextureRegion, pApplication.getVertexBufferObjectManager() );
		// Positions are fixed pixel offsets, not scaled to the screen: the title is at y 180, the
		// prompt at y 50 and the logo 70 short of height. The title is drawn at 1.8 times its
		// texture size.
		mText.setScale(1.8f);
		this.attachChild(mText);
		// attach the head2head.png image to the screen.
		mHead2HeadSprite = new Sprite( width/2, height-70,
		  lTextureHead2HeadRegion, pApplication.getVertexBufferObjectManager() )
		{
		  // Only a release opens the store. Every touch on the logo returns true, so it is
		  // consumed here and does not reach the scene listener that starts the game.
		  @Override
		  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
		    final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		  {
		    switch (pSceneTouchEvent.getAction())
		    {
		      case TouchEvent.ACTION_UP:
		      //in case of action up, open the store link
		      Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
		      // url is read when the touch happens, not when the sprite is built.
		      pApplication.startActivity(intent);
		      break;
		    }
		    return true;
		  }
		};
		// Registering the area is what routes touches to onAreaTouched; attaching only draws the
		// sprite.
		registerTouchArea(mHead2HeadSprite);
		this.attachChild(mHead2HeadSprite);

		//create another button for the same action, just a different button
    Sprite H2HSprite = new Sprite( width-110, (float) (height*0.28),180, 100,
        lTextureH2HRegion, pApplication.getVertexBufferObjectManager() )
    {
      // Same behaviour as the logo above. This button is 180×100 with x at width − 110 and y at
      // 28% of height, e.g. 134.4 for a height of 480.
      @Override
      public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
        final float pTouchAreaLocalX, final float pTouchAreaLocalY)
      {
        switch (pSceneTouchEvent.getAction())
        {
          case TouchEvent.ACTION_UP:
          //in case of action up, open the store link
          Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
          pApplication.startActivity(intent);
          break;
        }
        return true;
      }
    };
    H2HSprite.setAlpha(0.8f);
    registerTouchArea(H2HSprite);
    this.attachChild(H2HSprite);

		//add the press screen to start button to the game.
		mTextPress = new Text(10, 0, textFont, "PRESS SCREEN TO START",
		  new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		// Replaces the (10, 0) position given at construction.
		mTextPress.setPosition( (float) (width/2.0), 50 );
		// Straight alpha blending, so the alpha pulse below changes how opaque the text looks. The
		// pulse loops forever with a 2 s period, going from 1.0 to 0.5 and back at 1 s each way.
		mTextPress.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		//repeat effect
		mTextPress.registerEntityModifier( 
				new LoopEntityModifier ( new SequenceEntityModifier( new AlphaModifier (1.0f,1.0f,0.5f), new AlphaModifier (1.0f,0.5f,1.0f)) ) );
		this.attachChild(mTextPress);
		//register scene touch
		this.setOnSceneTouchListener(this);
		//add title music
		SoundFactory.setAssetBasePath("mfx/");
		// The asset base path set just above is static and applies to every later SoundFactory
		// load, so music names are relative to mfx/.
		try
		{
			//load the title music for playing.
			mIntroSound = SoundFactory.createSoundFromAsset(pApplication.getSoundManager(), pApplication, music);
		} 
		catch (IOException e)
		{
			// A failed load is logged and construction carries on.
			Debug.e(e);
		}
	}

  /** Sets the color for the 'Press Screen to Start' text. **/
	public void setPressFont(Color pColor)
	{
		this.mTextPress.setColor(pColor);
	}
	
	public void onDisplayScene()
	{
		mIntroSound.play();
	}

	@Override
	public void onShutDown() {}

	@Override
	public void onLeaveScene() {}

	/* (non-Javadoc)
	 * @see org.andengine.entity.scene.IOnSceneTouchListener#onSceneTouchEvent(org.andengine.entity.scene.Scene, org.andengine.input.touch.TouchEvent)
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		// Only a release advances; touch-down and moves go unconsumed. Touches on the two store
		// sprites never get here because those sprites return true.
		if (pSceneTouchEvent.isActionUp()) 
		{
			// goto the next scene
			GameSceneManager.setNextScene();
			return true;
		}
		return false;  
	}
}
