/*
 * Applies the racer background and announce style to the shared server-discovery scene and sets
 * the three network ports that discovery and NetworkScene use.
 */
package com.pelnorix.racer.scene;

import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.DiscoverServerScene;
import com.pelnorix.bula.ui.Announce;
import com.pelnorix.racer.RacerGameActivity;
import com.pelnorix.racer.util.constants.RacerConstants;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.color.Color;

public class RacerDiscoverScene extends DiscoverServerScene implements RacerConstants { 

	public RacerDiscoverScene(SimpleBaseGameActivity pApplication, Font pFont,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pApplication, pFont, vertexBufferObjectManager);
	
		// These ports are static, so the values apply to every DiscoverServerScene; they are
		// assigned after super returns, so the base constructor sees whatever values the fields
		// held before.
		DiscoverServerScene.LOCAL_PORT = 4476;
		DiscoverServerScene.DISCOVERY_PORT = 4475;
		DiscoverServerScene.SERVER_PORT = 4474;
	}
	
	@Override
	protected void initializeBackground() {
		
		/* Set background color. */
		this.getBackground().setColor(RacerGameActivity.BACKGROUND_COLOR);
		
		// The background sprite is placed at 360, 198, the same point as the announce below.
		this.attachChild(new Sprite(360.0f, 198.0f,
					RacerGameActivity.TEXTURES.get(TEXTURE_BACKGROUND), mVertexBufferObjectManager));
	}
	
	@Override
	protected Announce newGameAnnounce(Font pFont, VertexBufferObjectManager vertexBufferObjectManager) {
		final Announce announce = new Announce(mApplication, this, 360.0f, 198.0f, Fonts.get(FONT_28), 
				new Sprite(0, 0, RacerGameActivity.TEXTURES.get(TEXTURE_TOAST_BACKGROUND), vertexBufferObjectManager));
		
		announce.setFontColor(Color.WHITE);
		
		return announce;
	}
}
