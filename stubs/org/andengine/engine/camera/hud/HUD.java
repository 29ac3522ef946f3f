/* Stand-in for AndEngine's HUD: a Scene the engine updates and offers touches to before the scene. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() { setBackgroundEnabled(false); }
}
