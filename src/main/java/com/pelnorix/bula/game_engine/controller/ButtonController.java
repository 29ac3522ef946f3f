/*
 * Builds a HUD row of half-transparent button sprites, one per caption, each with a text label,
 * and forwards presses as controller actions. A button sends action index + 1 through the
 * inherited control method, with value 1 on touch down and 0 on release. A release anywhere on the
 * scene sends action 0 with the touch position. The HUD is shown through setControlToScene or
 * handed out through getControlHUD.
 */
package com.pelnorix.bula.game_engine.controller;

import com.pelnorix.bula.game_engine.GameEngine;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonController extends PlayerController {
	//===========================================================
	// Fields
	//===========================================================
	protected HUD mButtonOnScreenControl;
	/**
	 * Gives both the button image and the height used to place buttons and captions, so it is set
	 * before createLayout runs.
	 */
	private ITextureRegion mKnobTextureRegion;
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	
	//===========================================================
	// Constructors
	//===========================================================
	public ButtonController(GameEngine pGameEngine, TextureRegion pKnobTextureRegion, Font captionFont, String[] captions, float[] x, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pGameEngine);
		mKnobTextureRegion = pKnobTextureRegion;
		mButtonOnScreenControl = new HUD();
		// Must also be set before createLayout, because each Button and Text is built with it.
		mVertexBufferObjectManager = pVertexBufferObjectManager;
        createLayout(captionFont, captions, x);
	}
	
	//===========================================================
	// Method for/from SuperClass/Interfaces
	//===========================================================
	public void createLayout(Font captionFont, String[] captions, float[] x) {
		// x must hold at least as many entries as captions, since x[i] is read for each caption.
		for(int i = 0; i < captions.length; i++){
			final Button Knob = new Button(i, x[i]);
			Knob.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The blend function set above is what lets this half opacity show through.
			Knob.setAlpha(0.5f);

			// Registering as a touch area is what makes onAreaTouched fire; attaching only draws
			// the sprite.
			mButtonOnScreenControl.registerTouchArea(Knob);
			mButtonOnScreenControl.attachChild(Knob);
			
			//Create a text caption
			Text Caption = new Text(0, 0, captionFont, captions[i], mVertexBufferObjectManager);
			// The caption's y is half its own height plus the knob height plus 2; for example, a
			// knob of height 64 and a caption of height 20 give 10 + 64 + 2 = 76, while the knob
			// itself sits at y 32.
			Caption.setPosition(x[i], Caption.getHeight()/2 + mKnobTextureRegion.getHeight() + 2);
			//Put text on screen
			mButtonOnScreenControl.attachChild(Caption);
		}
	}
	
	public void setControlToScene(Camera camera) {
		camera.setHUD(mButtonOnScreenControl);
	}
	
	public HUD getControlHUD() {
		return mButtonOnScreenControl;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only a release is reported, and it is marked handled even with no listener; every other
		// event is left unhandled.
		if(pSceneTouchEvent.isActionUp()){
			float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
			if(mControllerListener != null) mControllerListener.control(this, 0, x, y);
			return true;
		}

		return false;
	}
	
	//===========================================================
	// Inner and Anonymous Classes
	//===========================================================
	private class Button extends Sprite{
		/**
		 * The button's position in the captions array.
		 */
		private int mIndex;
		public Button(final int index, final float x){
			// x comes from the caller, and y is half the knob height, so all buttons share one
			// row.
			super(x, mKnobTextureRegion.getHeight()/2, mKnobTextureRegion, mVertexBufferObjectManager);
			mIndex = index;
            setScale(1.4f);
		}
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionUp()){
				// The index is offset by one, so button actions start at 1 and differ from the
				// action 0 sent by onSceneTouchEvent; for example, the second button sends
				// control(2, 1, 0) on down and control(2, 0, 0) on release.
				control(mIndex + 1, (pSceneTouchEvent.isActionUp()) ? 0 : 1, 0);
				return true;
			}
			// Moves and other events pass through unhandled.
			return false;
		}
	}
}
