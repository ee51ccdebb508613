/*
 * Runs one round of play on top of the BaseGameScene playfield. createScene adds the HUD, the ad
 * banner, the game-over screen, sound and the GameManager. A tap either unpauses the game or sends
 * the koala to the side of its center that was touched. The gamePaused and gameOver flags, shared
 * by the touch handler, pauseGame_romain and gameOver, decide whether a tap resumes play.
 * disposeScene stops the manager and the sound and returns the shared camera without a HUD or an
 * offset.
 */
package com.alderen.trippykoala.scene;

import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.IGameoverListener;
import com.alderen.trippykoala.managers.IHUDListener;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SoundManager;
import com.alderen.trippykoala.objects.GameOverScreen;
import com.alderen.trippykoala.objects.MainHUD;
import com.alderen.trippykoala.util.AdManager;
import com.alderen.trippykoala.util.GoogleAnalyticsManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class GameScene extends BaseGameScene implements IGameoverListener, IHUDListener {
	
	boolean gamePaused;
	boolean gameOver;
	
	
	/**
	 * This body runs after createScene, which BaseScene calls from its constructor, so both flags
	 * start false whatever createScene did.
	 */
	public GameScene() {
		gamePaused = false;
		gameOver = false;
	}

	@Override
	public void createScene() {
		
		// report to GoogleAnalytics
		SceneManager.getInstance().NumberOfGames++;
		
		GoogleAnalyticsManager.getInstance().reportPlayGame(SceneManager.getInstance().NumberOfGames);
		
		loadAd();
		
		super.createScene();
		
		createHUD(); 
		
		gameover = new GameOverScreen(7f, 30f, this.vbom, camera, this, this);
		
		Layer3.attachChild(gameover);
		
		SoundManager.getInstance().prepareManager();
		SoundManager.getInstance().start();
		
		// GameManager receives the koala, tree, parallax and HUD, so it must be prepared after
		// super.createScene and createHUD have built them.
		GameManager.prepareManager(koala, tree, backgroundParallax, hud, this);
		GameManager.getInstance().start();
		
	}
	/*
	 * Create Heads Up Display
	 */
	private void createHUD() {
		hud = new MainHUD(this.vbom, GooglePlayServicesManager.getInstance().isAdfree(), this);
		camera.setHUD(hud);
		
		pauseSprite = new Sprite(20, 60, ResourcesManager.getInstance().pause_region, this.vbom);
		pauseSprite.setVisible(false);
		attachChild(pauseSprite);
		
	}

	@Override
	public void disposeScene() {
		
		// stop the game
		GameManager.getInstance().stop();
		
		// The camera is shared across scenes, so its HUD and horizontal offset are reset before
		// the next scene uses it.
		camera.setHUD(null);
		centerCamera();
		
		SoundManager.getInstance().stop();
		unloadAd();

		super.disposeScene();
		
	}

	/*
	 * Touch screen events
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean retBool = false;

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (gamePaused) {
				// unpause
				gamePaused = false;
				pauseSprite.setVisible(false);
				// After game over, a tap only hides the pause sprite and play is not resumed.
				if (!gameOver)
					GameManager.getInstance().resume();
			} else {
				
				// move toward the side of the koala that was touched
				float touchX = pSceneTouchEvent.getX();
				
				
				if (GameManager.getInstance().moveallowed){
					// Compares the touch with the koala's center. For a koala at x 45 with width
					// 20 the center is 55, so a tap at 60 moves right and a tap at 55 moves left.
					if (touchX > (koala.getX() + 0.5 * koala.getWidth())) {
						koala.move(tree.moveRight());
					} else {
						koala.move(tree.moveLeft());
					}
				}
			}
			retBool = true;
		}
		return retBool;
	}

	private void unloadAd() {
		AdManager.getInstance().hideBanner();
	}

	private void loadAd() {
		if (!GooglePlayServicesManager.getInstance().isAdfree()) {
			AdManager.getInstance().showBanner();
		}
	}

	@Override
	public void restartGame_romain() {
		SceneManager.getInstance().reloadGameScene(engine);
	}

	public void gameOver(float newScore, float OldScore) {
		centerCamera();
		// Setting this flag stops a later unpause tap from resuming the manager.
		gameOver = true;
		gameover.show(newScore,OldScore);
		
	}

	@Override
	public void pauseGame_romain() {
		// pause the game
		pauseSprite.setVisible(true);
		gamePaused = true;
		GameManager.getInstance().pause();
	}
	
	

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void onBackKeyPressed() {
		GameManager.getInstance().stop();
		SceneManager.getInstance().loadMenuScene();
	}

}
