package com.pelnorix.bula.ui;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

/**
 * A class to help toast messages, optionally displaying a background of its own.
 */
public class Announce {
	private static final int MARGIN = 20;
	private float mcenterX;
	private float mcenterY;
	private Text mStatementText;
	private IShape mBackground;
	private Scene mScene;
	/**
	 * Fades in over 1s, holds for 1s, then fades out over 1s. toast() reuses this one instance on
	 * every call for the text, and gives the background a copy of its own.
	 */
	private SequenceEntityModifier mAlphaFade = new SequenceEntityModifier(
			new AlphaModifier(1f, 0f, 1f), 
			new DelayModifier(1f), 
			new AlphaModifier(1f, 1f, 0f));
	/**
	 * Pulses alpha from 1 to 0.5 and back once a second, and keeps looping until the text's
	 * modifiers are cleared.
	 */
	private LoopEntityModifier mBlink = new LoopEntityModifier(
			new SequenceEntityModifier(
					new AlphaModifier(0.5f, 1f, 0.5f), 
					new AlphaModifier(0.5f, 0.5f, 1f)));
	
	/**
	 * Constructor with a background.
	 * @param theApp
	 * @param scene
	 * @param centerX
	 * @param centerY
	 * @param font
	 * @param shape
	 */
	public Announce(BaseGameActivity theApp, Scene scene, float centerX, float centerY, Font font, IShape shape) {
		mcenterX = centerX;
		mcenterY = centerY;
		mScene = scene;
		mBackground = shape;
		
		initialize(theApp, scene, font);
	}
	
	/**
	 * Constructor without a background.
	 * @param theApp
	 * @param scene
	 * @param centerX
	 * @param centerY
	 * @param font
	 */
	public Announce(BaseGameActivity theApp, Scene scene, float centerX, float centerY, Font font) {
		this(theApp, scene, centerX, centerY, font, null);
	}
	
	/**
	 * The background is attached before the text so the text draws on top of it. Both stay hidden
	 * until a message is shown.
	 */
	private void initialize(BaseGameActivity theApp, Scene scene, Font font) {
		if (mBackground != null) {
			mBackground.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mBackground.setVisible(false);
			mBackground.setAlpha(0);
			mScene.attachChild(mBackground);
		}
		
		// The text buffer is sized for at most 500 characters.
		mStatementText = new Text(mcenterX, mcenterY, font, "", 500, new TextOptions(HorizontalAlign.CENTER), theApp.getVertexBufferObjectManager());
		mStatementText.setVisible(false);
		mStatementText.setColor(Color.BLACK);
		mStatementText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mScene.attachChild(mStatementText);
	}
	
	/**
	 * Sets the text color.
	 * 
	 * @param c the Color
	 */
	public void setFontColor(Color c) {
		mStatementText.setColor(c);
	}
	
	/**
	 * Sets the background color.
	 * 
	 * @param c the Color
	 */
	public void setColor(Color c) {
		if (mBackground != null)
			mBackground.setColor(c);
	}
	
	/**
	 * Sets the text color.
	 * 
	 * @param pARGBPackedInt the color in ARGB packed integer
	 */
	public void setFontColor(int pARGBPackedInt) {
		mStatementText.setColor(pARGBPackedInt);
	}
	
	/**
	 * Toasts a message.
	 * 
	 * @param statement the Text
	 */
	// sets the text and toasts it
	public void toast(String statement) {
		setText(statement);
		
		// The shared modifier is finished after its first run, so it is reset before being
		// registered again.
		mAlphaFade.reset();
		mStatementText.registerEntityModifier(mAlphaFade);
		if (mBackground != null)
			mBackground.registerEntityModifier(mAlphaFade.deepCopy());
	}
	
	/**
	 * Toasts a message with blinking text.
	 * 
	 * @param statement the Text
	 */
	public void blink(String statement) {
		setText(statement);
		
		mStatementText.registerEntityModifier(mBlink);
		// Only the text blinks; the background is held fully opaque.
		if (mBackground != null)
			mBackground.setAlpha(1);
	}
	
	/**
	 * Immediately show the message.
	 * 
	 */
	public void show(String statement) {
		setText(statement);
		
		mStatementText.setAlpha(1);
		if (mBackground != null)
			mBackground.setAlpha(1);
	}
	
	/**
	 * Immediately hide the message.
	 */
	public void hide() {
		// This changes visibility only and leaves alpha as it is. The next setText call makes both
		// visible again.
		mStatementText.setVisible(false);
		if (mBackground != null)
			mBackground.setVisible(false);
	}
	
	/**
	 * Toasts a message with fade-in.
	 * 
	 * @param statement the Text
	 */
	public void fadeIn(String statement) {
		setText(statement);
		
		mStatementText.registerEntityModifier(new AlphaModifier(1f,0f,1f));
		if (mBackground != null)
			mBackground.registerEntityModifier(new AlphaModifier(1f,0f,1f));	
	}
	
	/**
	 * Clears message with fade-out.
	 */
	public void fadeOut() {
		// Running modifiers are cleared first so a toast, blink or fade-in cannot undo the
		// fade-out. Both entities end at alpha 0 but remain visible.
		if (mBackground != null) {
			mBackground.clearEntityModifiers();
			mBackground.registerEntityModifier(new AlphaModifier(1f,1f,0f));
		}
					
		mStatementText.clearEntityModifiers();
		mStatementText.registerEntityModifier(new AlphaModifier(1f,1f,0f));
	}
	
	// Helper method to reset dialog visuals.
	private void setText(String statement) {
		// This stops any running animation and sizes the background to the text plus MARGIN on
		// each side, centred on the same point. For example, a 200x40 text gets a 240x80
		// background.
		mStatementText.setVisible(true);
		mStatementText.setText(statement);
		mStatementText.setPosition(mcenterX, mcenterY);
		mStatementText.clearEntityModifiers();
		if (mBackground != null) {
			mBackground.setSize(mStatementText.getWidth() + MARGIN*2, mStatementText.getHeight() + MARGIN*2);
			mBackground.setVisible(true);
			mBackground.setPosition(mcenterX, mcenterY);
			mBackground.clearEntityModifiers();
		}
	}
}
