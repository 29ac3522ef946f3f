/* Stand-in for AndEngine's Background: keeps its colour, draws nothing. */
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background {
	private Color mColor;

	public Background(final Color pColor) { mColor = pColor; }

	public void setColor(final Color pColor) { mColor = pColor; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { mColor = new Color(pRed, pGreen, pBlue); }
}
