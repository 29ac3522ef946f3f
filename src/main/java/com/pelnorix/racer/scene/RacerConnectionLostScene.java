/*
 * Gives the shared connection-lost screen the racer font, colors and toast background, passing a
 * fixed 360.0f value to the base ConnectionLostScene.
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

public class RacerConnectionLostScene extends ConnectionLostScene implements RacerConstants {

	public RacerConnectionLostScene(BulaGameActivity pApplication, Font pFont,
			VertexBufferObjectManager vertexBufferObjectManager) 
	{
		super(pApplication, pFont, 360.0f, vertexBufferObjectManager);
	}
	
	/**
	 * Only tints the background; unlike AppConnectionLostScene it neither enables the background
	 * nor attaches the background texture sprite.
	 */
	@Override
	protected void initializeBackground() {
		
		/* Set background color. */
		this.getBackground().setColor(RacerGameActivity.BACKGROUND_COLOR);
	}
	
	@Override
	protected Announce newGameAnnounce(Font pFont, VertexBufferObjectManager vertexBufferObjectManager) {
		// This uses Fonts.get(FONT_28), white text and the toast background, the same as the other racer scenes.
		final Announce announce = new Announce(mApplication, this, 360.0f, 198.0f, Fonts.get(FONT_28), 
				new Sprite(0, 0, RacerGameActivity.TEXTURES.get(TEXTURE_TOAST_BACKGROUND), vertexBufferObjectManager));
		
		// The announce is placed at 360, 198 on this scene and shows its text in white over the
		// toast sprite.
		announce.setFontColor(Color.WHITE);
		
		return announce;
	}
}
