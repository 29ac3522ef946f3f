package com.pelnorix.bula.scene;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.resources.Fonts;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/** This class extends Scene, it is meant primarily to send out messages to the
 * user at runtime.
 */
public class MessageScene extends Scene implements IOnSceneTouchListener
{
	/* Reference to the text object storing the message */
	private Text mText;
	/* The game activity for this scene */
	@SuppressWarnings("unused")
	private BulaGameActivity mApplication;
	/**
	 * @param theApp		A reference to the game application global object.
	 */
	public MessageScene(BulaGameActivity theApp, VertexBufferObjectManager vertexBufferObjectManager)
	{
		mApplication = theApp;
		mText = new Text(theApp.mCamera.getWidth() / 2, theApp.mCamera.getHeight() / 2, Fonts.get(0), "", 500, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		attachChild(mText);
		setOnSceneTouchListener(this);
	}
	
	/** Wraps the message into lines of about 26 characters and sets it to appear on the screen*/
	public void MakeToast(String message)
	{
		StringBuilder sb = new StringBuilder(message); 
		
		// Breaks at the last space at or before each 26-character mark, counted from the previous
		// break. A message of 26 characters or fewer is left unchanged.
		for(int i = 0; (i+=26) < message.length() && (i = sb.lastIndexOf(" ", i)) != -1; )
		{
			// Swapping one space for one newline keeps the length, so indices in sb still match
			// message.
			sb.replace(i,i+1,"\n");
			sb.toString();
		}
		
		mText.setText(sb.toString());
	}
	/* Consumes only the touch down events */
	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent)
	{
		return pSceneTouchEvent.isActionDown();
	}
}
