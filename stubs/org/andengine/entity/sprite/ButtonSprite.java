/* Stand-in for AndEngine's ButtonSprite: pressed on ACTION_DOWN (tile 1 when there is one), clicked on an ACTION_UP
 * inside it while pressed; needs registering as a touch area like any sprite. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * No enabled flag or disabled state here; AndEngine's ButtonSprite also has a disabled state in
 * which touches never click.
 */
public class ButtonSprite extends TiledSprite {
	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private OnClickListener mOnClickListener;
	private boolean mPressed;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) { mOnClickListener = pOnClickListener; }

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final boolean click = mPressed && pSceneTouchEvent.isActionUp() && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		mPressed = pSceneTouchEvent.isActionDown() || (pSceneTouchEvent.isActionMove() && mPressed && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()));
		if (getTileCount() > 1) setCurrentTileIndex(mPressed ? 1 : 0);
		if (click && mOnClickListener != null) mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
		return true;
	}
}
