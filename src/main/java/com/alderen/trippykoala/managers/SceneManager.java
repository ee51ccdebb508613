/*
 * Keeps one shared instance that owns every scene object and switches the engine between them.
 * createSplashScene must run first because it sets currentScene, which each later switch disposes
 * before replacing. loadMenuScene then builds the menu and the loading scene that the game,
 * tutorial and reload paths show first. Starting play shows the loading scene, unloads menu
 * resources and waits 0.1 s on an engine timer before loading game resources and choosing tutorial
 * or game from a stored preference flag. Reloading a game first runs an ad decision, and a player
 * who is ad-free goes straight to reloadGameScene2, which shows the loading scene for one second
 * before building a fresh GameScene.
 */
package com.alderen.trippykoala.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.alderen.trippykoala.scene.BaseScene;
import com.alderen.trippykoala.scene.GameScene;
import com.alderen.trippykoala.scene.LoadingScene;
import com.alderen.trippykoala.scene.MainMenuScene;
import com.alderen.trippykoala.scene.SplashScene;
import com.alderen.trippykoala.scene.TutorialScene;
import com.alderen.trippykoala.util.AdManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager implements IReloadGameScene {
	public enum SceneType {
		SCENE_SPLASH, SCENE_MENU, SCENE_GAME, SCENE_LOADING, SCENE_TUTORIAL
	}

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private BaseScene splashScene;

	private BaseScene menuScene;

	private BaseScene gameScene;

	private BaseScene tutorialScene;

	private BaseScene loadingScene;

	/**
	 * Created when the class loads, and the engine field below is read from ResourcesManager
	 * during that construction, so ResourcesManager must already hold the engine by then.
	 */
	private static final SceneManager INSTANCE = new SceneManager();

	private BaseScene currentScene;

	private Engine engine = ResourcesManager.getInstance().engine;

	/**
	 * Counts reloads that went through the ad decision. It is not increased while the player is
	 * ad-free.
	 */
	private int numReloadGame = 0;

	// ---------------------------------------------
	// privete
	// ---------------------------------------------
	private Random randomGenerator = new Random();

	public boolean triedToConnectToPlayOnce = false;

	public long NumberOfGames = 0;

	// ---------------------------------------------
	// CLASS LOGIC
	// ---------------------------------------------

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The engine is switched before the old scene is disposed, so the scene it was drawing is not
	 * torn down while still set. currentScene must already be set (createSplashScene does this),
	 * or the dispose call throws a NullPointerException.
	 */
	public void setScene(BaseScene scene) {
		engine.setScene(scene);
		currentScene.disposeScene();
		currentScene = scene;
	}

	/**
	 * Maps a type to its stored scene field. A field that has not been built yet is passed on to
	 * setScene as null.
	 */
	public void setScene(SceneType sceneType) {
		switch (sceneType) {

		case SCENE_SPLASH:
			setScene(splashScene);
			break;
		case SCENE_MENU:
			setScene(menuScene);
			break;
		case SCENE_GAME:
			setScene(gameScene);
			break;
		case SCENE_LOADING:
			setScene(loadingScene);
			break;
		case SCENE_TUTORIAL:
			setScene(tutorialScene);
			break;
		}
	}

	/**
	 * Sets currentScene directly rather than through setScene, because there is no earlier scene
	 * to dispose. The callback hands the splash scene to the engine.
	 */
	public void createSplashScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		ResourcesManager.getInstance().loadSplashResources();
		splashScene = new SplashScene();
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	/**
	 * Menu resources are requested here and again inside loadMenuScene.
	 */
	public void createAndLoadMenuScene() {
		ResourcesManager.getInstance().loadMenuResources();
		loadMenuScene();
		disposeSplashScene();
	}

	/**
	 * Builds a fresh menu scene and the loading scene used by the game, tutorial and reload paths.
	 * This must run before any of those paths, since they switch to loadingScene.
	 */
	public void loadMenuScene() {
		ResourcesManager.getInstance().loadMenuResources();
		menuScene = new MainMenuScene();
		loadingScene = new LoadingScene();
		getInstance().setScene(menuScene);
	}

	public void CreateGameScene() {
	}

	/**
	 * Switches to the loading scene first so it is on screen while menu resources are unloaded.
	 * The 0.1 s timer defers the game-resource load to a later engine update, and the handler
	 * unregisters itself so it fires only once.
	 */
	public void createAndLoadGameScene(Engine mEngine) {
		setScene(loadingScene);
		ResourcesManager.getInstance().unloadMenuResources();
		mEngine.registerUpdateHandler(new TimerHandler(0.1f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						ResourcesManager.getInstance().loadGameResources();
						// here we must launch either tutorial or game
						decideWhetherLaunchingTutorialorGame();
					}
				}));
	}


	/**
	 * Same loading sequence as createAndLoadGameScene, but it always ends in a new TutorialScene
	 * and neither reads nor writes the tutorial preference.
	 */
	public void createAndLoadTutorial(Engine mEngine)
	{
		setScene(loadingScene);
		ResourcesManager.getInstance().unloadMenuResources();
		mEngine.registerUpdateHandler(new TimerHandler(0.1f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						ResourcesManager.getInstance().loadGameResources();
						tutorialScene = new TutorialScene();
						setScene(tutorialScene);
					}
				}));
	}
	


	/**
	 * The flag comes from the private koala.prefs store and defaults to false on a first run. It
	 * is committed as true before the tutorial is shown, so the next start goes straight to the
	 * game even if this tutorial is left early.
	 */
	private void decideWhetherLaunchingTutorialorGame() {
				// determine if first run
				SharedPreferences prefs = ResourcesManager.getInstance().activity
						.getSharedPreferences("koala.prefs", Context.MODE_PRIVATE);
			
				boolean tutdone = prefs.getBoolean("playedtutorial",false);
				if (tutdone)
				{
					gameScene = new GameScene();
					setScene(gameScene);
				}
				else
				{			
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("playedtutorial", true);
					editor.commit();
					tutorialScene = new TutorialScene();
					setScene(tutorialScene);	
				}			
			}
		
	

	/**
	 * Example: with an ad shown before, a nextFloat of 0.3 shows the interstitial ad, 0.6 shows
	 * the internal ad, and 0.9 shows neither and reloads at once. Each ad call is given this
	 * manager and the engine.
	 */
	public void reloadGameScene(Engine mEngine) {

		// first reload shows the internal ad, later ones show the interstitial
		// ad (50%), the internal ad (25%) or no ad (25%).
		if (GooglePlayServicesManager.getInstance().isAdfree()) {
			reloadGameScene2(mEngine);
		} else {
			if (numReloadGame == 0) {
				AdManager.getInstance().showInternalAd(this, mEngine);
			} else {
				float rd = randomGenerator.nextFloat();
				if (rd < 0.5) {
					AdManager.getInstance().showInterstitialAd(this, mEngine);
				} else {
					
					if (rd < 0.75) {
						
						AdManager.getInstance().showInternalAd(this, mEngine);
					} else {
						// Counted here because the return below skips the shared increment after
						// the branches.
						numReloadGame++;
						reloadGameScene2(mEngine);
						return;
					}
				}
			}
			numReloadGame++;
		}
	}

	/**
	 * Shows the loading scene, then after one second loads game resources and replaces it with a
	 * new GameScene. Unlike the first start, it neither unloads menu resources nor checks the
	 * tutorial flag.
	 */
	@Override
	public void reloadGameScene2(Engine mEngine) {

		setScene(loadingScene);
		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.getInstance().loadGameResources();
				gameScene = new GameScene();
				setScene(gameScene);
			}
		}));
	}

	private void disposeSplashScene() {
		// TODO code responsible for disposing scene
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

}
