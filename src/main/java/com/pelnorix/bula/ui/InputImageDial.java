package com.pelnorix.bula.ui;

import org.andengine.entity.clip.ClipEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

/**
 * Represents a board input dial, which chooses from a set of possible images.
 *
 */
public class InputImageDial extends Rectangle
{
	private ClipEntity mClipper;
	private SingleDial mDial;
	private OnDialChangeListener mOnDialChangeListener;

	/**
	 * @param scene The scene.
	 * @param pX The x-axis position.
	 * @param pY The y-axis position.
	 * @param width The width of the widget.
	 * @param height The height of the widget.
	 * @param selections The number of selections.
	 * @param pDialBezelTextureRegion The dial's bezel texture.
	 * @param pDialFaceTexture The dial's face texture.
	 * @param pVertexBufferObjectManager The VertexBufferObjectManager.
	 */
	public InputImageDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final int selections,
			final TextureRegion pDialBezelTextureRegion, final TextureRegion pDialFaceTexture,
			final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(scene, pX, pY, width, height, selections, pDialBezelTextureRegion, pDialFaceTexture, pVertexBufferObjectManager, null);
	}
	
	/**
	 * @param scene The scene.
	 * @param pX The x-axis position.
	 * @param pY The y-axis position.
	 * @param width The width of the widget.
	 * @param height The height of the widget.
	 * @param selections The number of selections.
	 * @param pDialBezelTextureRegion The dial's bezel texture.
	 * @param pDialFaceTexture The dial's face texture.
	 * @param pVertexBufferObjectManager The VertexBufferObjectManager.
	 * @param pOnDialChangeListener The function to call on change.
	 */
	public InputImageDial(final Scene scene, final float pX, final float pY, final float width, final float height,
			final int selections,
			final TextureRegion pDialBezelTextureRegion, final TextureRegion pDialFaceTexture,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnDialChangeListener pOnDialChangeListener)
	{
		super(pX, pY, width, height, pVertexBufferObjectManager);

		mOnDialChangeListener = pOnDialChangeListener;
		
		mClipper = new ClipEntity(getWidth()/2, getHeight()/2 - 1, getWidth(), getHeight());
		this.attachChild(mClipper);

		// Move and up events keep going to the dial after the finger leaves its area.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		
		mDial = new SingleDial(selections, pDialBezelTextureRegion, pDialFaceTexture, pVertexBufferObjectManager);
		// The bezel is attached after the clipper, so it draws over the reel.
		this.attachChild(mDial);
		scene.registerTouchArea(mDial);
		
		this.setAlpha(0f);
		// Starts on the first image. This must come after mDial is built, because it positions the
		// reel.
		this.setIndex(0);
	}

	/**
	 * Sets the listener for changes.
	 * 
	 * @param pOnDialChangeListener the listener.
	 */
	public void setOnClickListener(final OnDialChangeListener pOnDialChangeListener)
	{
		mOnDialChangeListener = pOnDialChangeListener;
	}
	
	/**
	 * Gets the current index.
	 * 
	 * @return the current index
	 */
	public int getIndex()
	{
		// mcurrentIndex is 1-based, while the public index is 0-based.
		return mDial.mcurrentIndex - 1;
	}
	
	/**
	 * Sets the current index.
	 * 
	 * @param index the index
	 */
	public void setIndex(final int index)
	{
		// There is no range check; the index must be 0 to selections-1, or the reel stops on a wrap
		// row or beyond its rows.
		mDial.mcurrentIndex = index + 1;
		mDial.setDialPosition();
	}

	/**
	 * The interface to alert the client on changes.
	 */
	public interface OnDialChangeListener
	{
		/**
		 * The call-back.
		 * 
		 * @param d the dial that was changed.
		 */
		public void onChange(final InputImageDial d);
	}

	// Represents a single dial.
	private class SingleDial extends Sprite
	{
		protected int mcurrentIndex;

		private Sprite mSelectionReel; 
		private float mCurrentY;
		private float mDownY;
		private float mSelectionHeight;
		private int mSelections;

		public SingleDial(final int selections,
				final TextureRegion pDialBezelTextureRegion, final TextureRegion pDialFaceTexture,
				final VertexBufferObjectManager pVertexBufferObjectManager)
		{
			super(InputImageDial.this.getWidth() / 2, InputImageDial.this.getHeight() / 2 - 1, 
					InputImageDial.this.getWidth(), InputImageDial.this.getHeight() + 1, pDialBezelTextureRegion, pVertexBufferObjectManager);
			
			mSelections = selections;
			// Each selection row is half the widget height, and the face texture is stretched to
			// selections + 2 rows. For example, a height of 80 with 5 selections gives 40-unit
			// rows and a 280-unit reel.
			mSelectionHeight = InputImageDial.this.getHeight() / 2;
			mSelectionReel = new Sprite(InputImageDial.this.getWidth() / 2, 0, 
					InputImageDial.this.getWidth(), mSelectionHeight*(mSelections+2), pDialFaceTexture, pVertexBufferObjectManager);
			mClipper.attachChild(mSelectionReel);
		}

		private void setDialPosition()
		{
			// Each index step raises the reel by one row, bringing the next row to the bezel
			// centre.
			mSelectionReel.setY((mcurrentIndex) * mSelectionHeight + (getHeight() + mSelectionHeight - mSelectionReel.getHeight()) / 2);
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
				mCurrentY = mSelectionReel.getY();
				break;

			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
			case TouchEvent.ACTION_OUTSIDE:

				// There is no tap threshold here: a release with no movement falls to the else
				// branch and steps back one selection.
				if(mDownY < pSceneTouchEvent.getY())
				{
					// Swipe Up
					if(mcurrentIndex == mSelections)
						mcurrentIndex = 1;
					else
						mcurrentIndex++;
				}
				else
				{
					// Swipe Down
					if(mcurrentIndex == 1)
						mcurrentIndex = mSelections;
					else
						mcurrentIndex--;
				}

				setDialPosition();

				if(mOnDialChangeListener != null)
					mOnDialChangeListener.onChange(InputImageDial.this);

				break;

			case TouchEvent.ACTION_MOVE:
				// While dragging, the reel follows the finger by at most one row either way; on
				// release it snaps to a row.
				mSelectionReel.setY(mCurrentY + MathUtils.bringToBounds(-mSelectionHeight, mSelectionHeight, pSceneTouchEvent.getY() - mDownY));
				break;
			}

			return true;
		}
	}
}
