/*
 * Builds a row of single-character reels that the user swipes to enter a string drawn from a fixed
 * pattern of allowed characters. Each inner dial is a bezel sprite that takes touches. Its text
 * reel lists the pattern one character per row, with the last character added above and the first
 * added below. The reels sit in one shared clip entity, so only the window over each dial shows.
 * setText positions every reel; getText reads the characters now centred and joins them.
 */
package com.pelnorix.bula.ui;

import org.andengine.entity.clip.ClipEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.math.MathUtils;

/**
 * Represents a board input dial, which allows the user to enter a value by swiping each character 
 * up or down. The Dial is one or more characters in width, with input confined to the characters 
 * of a reel pattern.
 */
public class InputDial extends Rectangle
{
	private ClipEntity mClipper;
	private SingleDial[] mDial;
	private OnDialChangeListener mOnDialChangeListener;
	private float mDialWidth;
	private int mTotalDials;
	private String mPattern;
	
	/**
	 * Constructor for an alphabetic input.
	 */
	public InputDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final String defaultString, final int totalDials,
			final Font lFont, final TextureRegion pDialBezelTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnDialChangeListener pOnDialChangeListener)
	{
		this(scene, pX, pY, width, height, defaultString, " ABCDEFGHIJKLMNOPQRSTUVWXYZ", totalDials, lFont, pDialBezelTextureRegion, pVertexBufferObjectManager, pOnDialChangeListener);
	}
	
	/**
	 * Constructor for an alphabetic input.
	 */
	public InputDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final String defaultString, final int totalDials,
			final Font lFont, final TextureRegion pDialBezelTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(scene, pX, pY, width, height, defaultString, " ABCDEFGHIJKLMNOPQRSTUVWXYZ", totalDials, lFont, pDialBezelTextureRegion, pVertexBufferObjectManager, null);
	}
	
	/**
	 * Constructor for an enumerated input.
	 */
	public InputDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final String defaultString, final String reelPattern, final int totalDials,
			final Font lFont, final TextureRegion pDialBezelTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(scene, pX, pY, width, height, defaultString, reelPattern, totalDials, lFont, pDialBezelTextureRegion, pVertexBufferObjectManager, null);
	}
	
	/**
	 * Constructor for an enumerated input.
	 */
	public InputDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final String defaultString, final String reelPattern, final int totalDials,
			final Font lFont, final TextureRegion pDialBezelTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnDialChangeListener pOnDialChangeListener)
	{
		super(pX, pY, width, height, pVertexBufferObjectManager);

		mOnDialChangeListener = pOnDialChangeListener;
		// This must be set before the dials are built, because each SingleDial constructor reads
		// it for its own width.
		mDialWidth = width / totalDials;
		mTotalDials = totalDials;
		mPattern = reelPattern;

		// The clipper has this rectangle's size and centre, so the reels, which are its children,
		// are positioned in the same coordinates as the dials.
		mClipper = new ClipEntity(getWidth() / 2, getHeight() / 2, getWidth(), getHeight());
		this.attachChild(mClipper);

		final StringBuilder formattedPattern = new StringBuilder();

		// The extra rows at each end let a reel dragged past its first or last character show the
		// character it will wrap to.
		formattedPattern.append(mPattern.charAt(mPattern.length()-1));
		formattedPattern.append('\n');

		for(int i=0; i < mPattern.length(); i++)
		{
			formattedPattern.append(mPattern.charAt(i));
			formattedPattern.append('\n');
		}
			
		formattedPattern.append(mPattern.charAt(0));

		// Once a touch starts on a dial, AndEngine keeps sending that dial the move and up events,
		// even after the finger leaves it.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		
		mDial = new SingleDial[totalDials];
		for(int i=0; i < totalDials; i++)
		{
			// Each dial is centred in its own slot, so with width 300 and three dials they sit at
			// x = 50, 150 and 250. They are attached after the clipper and so are drawn above the
			// reels.
			mDial[i] = new SingleDial(mDialWidth / 2 + i * mDialWidth, getHeight() / 2, lFont, formattedPattern, pDialBezelTextureRegion, pVertexBufferObjectManager);
			this.attachChild(mDial[i]);
			scene.registerTouchArea(mDial[i]);
		}
		
		// This runs last because it needs every dial in place. It throws IllegalArgumentException
		// if defaultString has a character outside the pattern.
		this.setText(defaultString);
	}
	
	/**
	 * Sets a listener to be called on changes.
	 * 
	 * @param pOnDialChangeListener the listener
	 */
	public void setOnClickListener(final OnDialChangeListener pOnDialChangeListener)
	{
		mOnDialChangeListener = pOnDialChangeListener;
	}
	
	/**
	 * Sets the font color.
	 * 
	 * @param pRed the red component.
	 * @param pGreen the green component.
	 * @param pBlue the blue component.
	 */
	public void setFontColor(final float pRed, final float pGreen, final float pBlue)
	{
		for(int i=0; i < mTotalDials; i++)
			mDial[i].setFontColor(pRed, pGreen, pBlue);
	}
	
	/**
	 * Sets the text contents.
	 * 
	 * @param text the string
	 */
	public void setText(String text)
	{
		// The text is left-justified and padded with spaces to the dial count, but it is not cut:
		// with 4 dials, "AB" becomes "AB  ", and "ABCDEF" keeps only "ABCD". Padding only works
		// when the pattern contains a space.
		String formattedText = String.format("%-"+mTotalDials+"s",text);
		
		for(int i=0; i < mTotalDials; i++)
			mDial[i].setChar(formattedText.charAt(i));
	}
	
	/**
	 * Gets the current text contents.
	 * 
	 * @return a string of the current text.
	 */
	public String getText()
	{
		StringBuilder s = new StringBuilder();
		for(int i=0; i < mTotalDials; i++)
			s.append(mDial[i].getChar());
		// Spaces at either end are removed, so blank dials read back as an empty or shorter
		// string.
		return s.toString().trim();
	}

	/**
	 * Defines the interface used for value changes.
	 */
	public interface OnDialChangeListener
	{
		/**
		 * Called when the value changes.
		 * @param d The dial which was changed.
		 */
		public void onChange(final InputDial d);
	}

	private class SingleDial extends Sprite
	{
		private Text mTextReel; 
		private float mCurrentY;
		private float mDownY;
		private float mCharHeight;
		/**
		 * A 1-based index into mPattern, and the number of the reel row that sits centred in the
		 * bezel.
		 */
		private int mcurrentChar;

		public SingleDial(final float pX, final float pY, final IFont pFont, final CharSequence pText,
				final TextureRegion pDialBezelTextureRegion,
				final VertexBufferObjectManager pVertexBufferObjectManager)
		{
			super(pX, pY, mDialWidth, InputDial.this.getHeight(), pDialBezelTextureRegion, pVertexBufferObjectManager);
			
			mTextReel = new Text(pX, getHeight() / 2, pFont, pText, pVertexBufferObjectManager);
			// The reel has pattern length + 2 rows of equal height, so "ABC" with a 50-unit reel
			// gives rows of 10.
			mCharHeight = mTextReel.getHeight() / (mPattern.length() + 2);
			mClipper.attachChild(mTextReel);
			mTextReel.setColor(Color.BLACK);
		}
		
		public void setFontColor(final float pRed, final float pGreen, final float pBlue)
		{
			mTextReel.setColor(pRed, pGreen, pBlue);
		} 
		
		public char getChar()
		{
			return mPattern.charAt(mcurrentChar - 1);
		}
		
		public void setChar(char pChar)
		{
			// indexOf returns -1 for an absent character, which becomes 0 here and is rejected.
			mcurrentChar = mPattern.indexOf(pChar) + 1;
			if(mcurrentChar == 0)
				throw new IllegalArgumentException("Characters fall outside the pattern - " + pChar);
			setDialPosition();
		}
		
		private void setDialPosition()
		{
			// Each step moves the reel by one row height. For "ABC" with 10-unit rows and a
			// 30-unit bezel, index 1 puts the reel at y = 5 and index 2 at y = 15. This keeps row
			// number mcurrentChar centred.
			mTextReel.setY((mcurrentChar) * mCharHeight + (getHeight() + mCharHeight - mTextReel.getHeight()) / 2);
		}
		
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
				final float pTouchAreaLocalX,
				final float pTouchAreaLocalY)
		{
			switch (pSceneTouchEvent.getAction())
			{
			case TouchEvent.ACTION_DOWN:
				mDownY = pSceneTouchEvent.getY();
				mCurrentY = mTextReel.getY();
				break;

			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
			case TouchEvent.ACTION_OUTSIDE:

				// A release within 5 units of the press counts as a tap. It toggles between the
				// first character and index length/2, which is index 13 for the 27-character
				// alphabetic pattern.
				if(Math.abs(mDownY - pSceneTouchEvent.getY()) < 5.0f)
					mcurrentChar = (mcurrentChar == 1) ? mPattern.length()/2 : 1;
				else if(mDownY < pSceneTouchEvent.getY())
				{
					// When the release is at a larger y than the press, the dial steps forward,
					// and past the last character it wraps to the first.
					if(mcurrentChar == mPattern.length())
						mcurrentChar = 1;
					else
						mcurrentChar++;
				}
				else
				{
					if(mcurrentChar == 1)
						mcurrentChar = mPattern.length();
					else
						mcurrentChar--;
				}

				setDialPosition();

				// The listener runs after the reel has moved, on every release, cancel or outside
				// event, so it can read the new value with getText.
				if(mOnDialChangeListener != null)
					mOnDialChangeListener.onChange(InputDial.this);

				break;

			case TouchEvent.ACTION_MOVE:
				// While dragging, the reel follows the finger but is held within one row of where
				// it started, so the user sees only the next neighbour.
				mTextReel.setY(mCurrentY + MathUtils.bringToBounds(-mCharHeight, mCharHeight, pSceneTouchEvent.getY() - mDownY));
				break;
			}

			return true;
		}
	}
}
