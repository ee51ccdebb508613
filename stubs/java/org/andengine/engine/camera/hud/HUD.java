/* Stand-in for AndEngine GLES2 (not served here): a camera scene shown over the scene; the engine offers
 * touches to it first. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		super();
		setBackgroundEnabled(false);
	}
}
