package com.pelnorix.bula.ui;

import org.andengine.entity.clip.ClipEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.andengine.util.math.MathUtils;

/**
 * A class that represents a combo Dial UI element, which allows the user to pick one of the pre-defined options.
 * A combo Dial has no text field for the user to enter free form text. Instead, the user can swipe the selection
 * up or down to change it.
 *
 */
public class ComboDial extends Rectangle
{
	/**
	 * A 1-based position in mText; the reel row with the same number is the one centred in the
	 * dial.
	 */
	private int mcurrentChar;
	private CharSequence[] mText;
	private ClipEntity mClipper;
	private Text mTextReel;
	private float mCharHeight;
	private float mCurrentY;
	private float mDownY;
	private OnComboChangeListener mOnComboChangeListener;
	
	/**
	 * The constructor.
	 * 
	 * @param scene The Scene which will have the combo dial.
	 * @param pX The x-location of the combo dial.
	 * @param pY The y-location of the combo dial.
	 * @param width The width of the combo dial.
	 * @param height The height of the combo dial.
	 * @param pFont The font to be used for the text.
	 * @param pText The possible character selection.
	 * @param pDialBezelTextureRegion TextureRegion for the text input.
	 * @param pVertexBufferObjectManager The VertexBufferObjectManager.
	 */
	public ComboDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final IFont pFont, final CharSequence[] pText, final TextureRegion pDialBezelTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(scene, pX, pY, width, height, pFont, pText, pDialBezelTextureRegion, pVertexBufferObjectManager, null);
	}
	
	/**
	 * The constructor.
	 * 
	 * @param scene The Scene which will have the combo dial.
	 * @param pX The x-location of the combo dial.
	 * @param pY The y-location of the combo dial.
	 * @param width The width of the combo dial.
	 * @param height The height of the combo dial.
	 * @param pFont The font to be used for the text.
	 * @param pText The possible character selection.
	 * @param pDialBezelTextureRegion TextureRegion for the text input.
	 * @param pVertexBufferObjectManager The VertexBufferObjectManager.
	 * @param pOnComboChangeListener A callback when the value changes.
	 */
	public ComboDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final IFont pFont, final CharSequence[] pText, final TextureRegion pDialBezelTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager, final OnComboChangeListener pOnComboChangeListener)
	{
		super(pX, pY, width, height, pVertexBufferObjectManager);
		this.setColor(Color.WHITE);
		
		this.mText = pText;
		this.mOnComboChangeListener = pOnComboChangeListener;
		final StringBuilder formattedPattern = new StringBuilder();
		
		// The reel lists the last option, then every option, then the first option, one per line,
		// so a swipe past either end shows the wrapped neighbour. For {A,B,C} it reads C, A, B, C,
		// A. pText must not be empty.
		formattedPattern.append(pText[pText.length-1]);
		formattedPattern.append('\n');
		
		for(int i=0; i < pText.length; i++)
		{
			formattedPattern.append(pText[i]);
			formattedPattern.append('\n');
		}
		formattedPattern.append(pText[0]);
		
		final SingleDial dial = new SingleDial(width / 2, height / 2, width, height, pDialBezelTextureRegion, pVertexBufferObjectManager);
		
		this.mClipper = new ClipEntity(getWidth()/2, getHeight()/2, getWidth(), getHeight());
		this.attachChild(this.mClipper);
		scene.registerTouchArea(dial);
		
		this.mTextReel = new Text(getWidth() / 2, height / 2, pFont, formattedPattern.toString(), pVertexBufferObjectManager);
		
		// The reel holds pText.length + 2 rows of equal height.
		this.mCharHeight = this.mTextReel.getHeight() / (pText.length + 2);
		
		this.mTextReel.setColor(Color.BLACK);
		
		mClipper.attachChild(this.mTextReel);
		// The bezel is attached after the reel so it draws over the text.
		mClipper.attachChild(dial);
		
		// A new dial starts on the last option.
		this.mcurrentChar = pText.length;
		dial.setDialPosition();
	}
	
	/**
	 * Gets the current selection.
	 * 
	 * @return The current selection.
	 */
	public String getText()
	{
		// Every entry of mText must be a String for this cast.
		return (String) this.mText[mcurrentChar - 1];
	}
	
	/**
	 * Sets the color of the text.
	 * 
	 * @param pRed the red component.
	 * @param pGreen the green component.
	 * @param pBlue the blue component.
	 */
	public void setFontColor(final float pRed, final float pGreen, final float pBlue)
	{
		mTextReel.setColor(pRed, pGreen, pBlue);
	}
	
	/**
	 * The interface for the ComboDial input change.
	 */
	public interface OnComboChangeListener
	{
		/**
		 * Called when the value changes.
		 * @param d The ComboDial which was changed.
		 */
		public void onChange(final ComboDial d);
	}

	private class SingleDial extends Sprite
	{
		public SingleDial(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion,
				final VertexBufferObjectManager pVertexBufferObjectManager)
		{
			super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		}

		private void setDialPosition()
		{
			// This centres row mcurrentChar. With a dial height of 60, a row height of 20 and 3
			// options, the reel is 100 high, so option 1 gives y = 20 + (60 + 20 - 100)/2 = 10.
			mTextReel.setY((mcurrentChar) * mCharHeight + (getHeight() + mCharHeight - mTextReel.getHeight())/2);
		}

		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
				final float pTouchAreaLocalX,
				final float pTouchAreaLocalY)
		{
			switch(pSceneTouchEvent.getAction())
			{
			// Records where the drag started and where the reel was, as the base for ACTION_MOVE.
			case TouchEvent.ACTION_DOWN:
				mDownY  = pSceneTouchEvent.getY();
				mCurrentY = mTextReel.getY();
				break;

			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_OUTSIDE:
			case TouchEvent.ACTION_CANCEL:

				// Movement under 5 units counts as a tap, which toggles between the first and
				// middle options. Otherwise the dial steps one option in the swipe direction and
				// wraps at both ends.
				if(Math.abs(mDownY - pSceneTouchEvent.getY()) < 5f)
				{
					/* Swap between first and middle position */
					mcurrentChar = (mcurrentChar == 1) ? mText.length/2 + 1 : 1;
				}
				else if(mDownY < pSceneTouchEvent.getY())
				{
					/* Swipe up */
					if(mcurrentChar == mText.length)
						mcurrentChar = 1;
					else
						mcurrentChar++;
				}
				else
				{
					/* Swipe down */
					if(mcurrentChar == 1)
						mcurrentChar = mText.length;
					else
						mcurrentChar--;
				}

				setDialPosition();

				// The listener runs on every release, taps included.
				if(mOnComboChangeListener != null)
					mOnComboChangeListener.onChange(ComboDial.this);

				break;

			case TouchEvent.ACTION_MOVE:
				// While dragging, the reel follows the finger by at most one row either way; on
				// release it snaps to a row.
				mTextReel.setY(mCurrentY + MathUtils.bringToBounds(-mCharHeight, mCharHeight, pSceneTouchEvent.getY() - mDownY));
				break;
			}

			return true;
		}
	}
}
