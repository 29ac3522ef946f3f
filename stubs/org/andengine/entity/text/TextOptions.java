/* Stand-in for AndEngine's TextOptions: alignment only affects drawing, so nothing is kept. */
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
	public TextOptions(final HorizontalAlign pHorizontalAlign) { }
}
