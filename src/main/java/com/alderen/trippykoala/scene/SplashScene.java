/*
 * Shows the logo on a white background while the game starts. The back key is ignored, and
 * disposeScene detaches the scene and releases its resources.
 */
package com.alderen.trippykoala.scene;

import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class SplashScene extends BaseScene {
	@Override
	public void createScene() {
		setBackground(new Background(Color.WHITE));
		
		final Sprite logo = new Sprite(15, 85, ResourcesManager.getInstance().splashlogo_region,
				vbom);
		
		attachChild(logo);
	}

	@Override
	public void onBackKeyPressed() {
		return;
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		// Detaching first takes the scene out of its parent before dispose frees it.
		detachSelf();
		dispose();
	}
}
