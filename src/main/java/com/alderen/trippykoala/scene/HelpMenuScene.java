/*
 * Overlay scene that the main menu shows as its child. It draws an instruction sprite and a
 * one-item menu whose button starts the tutorial through SceneManager. Its background is disabled,
 * so the menu scene behind it stays visible.
 */
package com.alderen.trippykoala.scene;

import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;

public class HelpMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener{

	private MenuScene menuChildScene;
	/**
	 * Item id matched in onMenuItemClicked. As a compile-time constant it already holds 10 while
	 * createScene runs from the BaseScene constructor.
	 */
	private final int MENU_PLAYTUTORIAL = 10;
	
	
	@Override
	public void disposeScene() {
	}

	@Override
	public void createScene() {
		this.setBackgroundEnabled(false);
		this.setColor(127, 61, 188, 220);
		
		Sprite instruction = new Sprite(0, 91, ResourcesManager.getInstance().menuInstruction_region, this.vbom);
		
		attachChild(instruction);
		
		createMenu();
	}

	private void createMenu() {
		menuChildScene = new MenuScene(this.camera);
		menuChildScene.setPosition(0, 0);
		
		final IMenuItem playTutorialMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAYTUTORIAL, resourcesManager.playTutorial_region, vbom), 0.95f, 1);
		
		menuChildScene.addMenuItem(playTutorialMenuItem);
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);
		
		// The position is set after buildAnimations, so it replaces whatever layout that call
		// applied.
		playTutorialMenuItem.setPosition(35, 152);
		
		menuChildScene.setOnMenuItemClickListener(this);
		
		setChildScene(menuChildScene);
	}
	
	@Override
	public SceneManager.SceneType getSceneType() {
		// No scene type is reported for this overlay.
		return null;
	}

	@Override
	public void onBackKeyPressed() {
		// back to main menu
		detachSelf();
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Only the tutorial item is reported as handled; any other id returns false.
		boolean retBoolean = false;
		switch(pMenuItem.getID()) {
		case MENU_PLAYTUTORIAL:
			SceneManager.getInstance().createAndLoadTutorial(engine);
			retBoolean = true;
			break;
		default:
			break;
		}
		return retBoolean;
	}

}
