/* Stand-in for AndEngine's IFont: what Text needs to measure itself. */
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
	float measureText(String pText);
}
