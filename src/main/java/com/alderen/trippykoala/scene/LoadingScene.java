package com.alderen.trippykoala.scene;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.SceneManager;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

/**
 * Plain screen shown while the game or tutorial resources load. SceneManager builds it once with
 * the menu and shows it again before every game, so disposing it must keep it usable.
 */
public class LoadingScene extends BaseScene {

	@Override
	public void createScene() {
		setBackground(new Background(Color.WHITE));
		// The loading image comes with the splash atlas, which stays loaded; centred on the camera.
		final Sprite loading = new Sprite(0, 0, resourcesManager.loading_region, vbom);
		loading.setPosition((GameActivity.CAMERA_WIDTH - loading.getWidth()) / 2,
				(GameActivity.CAMERA_HEIGHT - loading.getHeight()) / 2);
		attachChild(loading);
	}

	@Override
	public void onBackKeyPressed() {
		// Back is ignored while loading.
		return;
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {
		// Nothing is released: the same scene is shown again before the next game.
	}
}
