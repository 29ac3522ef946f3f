/*
 * Supplies the racer look for the shared connection-lost screen: the base ConnectionLostScene is
 * built with a fixed 360.0f value and calls back into the two overridden hooks for its background
 * and its announce widget.
 */
package com.pelnorix.racer.scene;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.ConnectionLostScene;
import com.pelnorix.bula.ui.Announce;
import com.pelnorix.racer.RacerGameActivity;
import com.pelnorix.racer.util.constants.RacerConstants;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class AppConnectionLostScene extends ConnectionLostScene implements RacerConstants {

	public AppConnectionLostScene(BulaGameActivity pApplication, Font pFont,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pApplication, pFont, 360.0f, vertexBufferObjectManager);
	}
	
	@Override
	protected void initializeBackground() {
		
		/* Set background color. */
		this.setBackgroundEnabled(true);
		// The background has to be enabled for this color to be drawn; the texture sprite is then
		// laid over it at the same 360, 198 point the announce uses.
		this.getBackground().setColor(RacerGameActivity.BACKGROUND_COLOR);
		this.attachChild(new Sprite(360.0f, 198.0f, 
				RacerGameActivity.TEXTURES.get(TEXTURE_BACKGROUND), mVertexBufferObjectManager));
	}
	
	@Override
	protected Announce newGameAnnounce(Font pFont, VertexBufferObjectManager vertexBufferObjectManager) {
		// This uses Fonts.get(FONT_28) with white text and the toast background, like the other racer scenes.
		final Announce announce = new Announce(mApplication, this, 360.0f, 198.0f, Fonts.get(FONT_28), 
				new Sprite(0, 0, RacerGameActivity.TEXTURES.get(TEXTURE_TOAST_BACKGROUND), vertexBufferObjectManager));

		announce.setFontColor(Color.WHITE);
		
		return announce;
	}
}
