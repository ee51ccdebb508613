/*
 * Builds the main menu: a parallax background, an animated logo, and a menu child scene. Its items
 * start a game, rate the app, open highscores, open the shop, open help, visit the developer
 * website, or pick a sound file. createScene also hides the ad banner, connects to Google Play
 * once per process, and posts the rating and epilepsy dialogs to the UI thread. Help is shown by
 * swapping the child scene for a HelpMenuScene, and helpMenuSceneShown tells the back key whether
 * to restore the menu or exit. updateProgressBar drives a progress dialog: a negative value opens
 * it, values 0 to 100 update it, and a value above 100 closes it.
 */
package com.alderen.trippykoala.scene;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.alderen.trippykoala.R;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SoundManager;
import com.alderen.trippykoala.objects.ParallaxLayer;
import com.alderen.trippykoala.sound.SoundTransformer;
import com.alderen.trippykoala.util.AdManager;
import com.alderen.trippykoala.util.AppRater;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {

	private MenuScene menuChildScene;
	/**
	 * Item ids shared by menu construction and onMenuItemClicked. As compile-time constants they
	 * already hold their values during createScene, which runs before field initializers.
	 */
	private final int MENU_PLAY = 0;
	private final int MENU_RATE = 1;
	private final int MENU_HIGHSCORE = 2;
	private final int MENU_PAY = 3;
	private final int COPYRIGHT = 4;
	private final int MENU_HELP = 5;
	private final int MENU_TOGGLE_SOUND = 6;
	/**
	 * The sound-on and sound-off items sit at the same position, and only one is visible at a
	 * time; both carry MENU_TOGGLE_SOUND.
	 */
	private IMenuItem soudOffMenuItem;
	private IMenuItem soudOnMenuItem;
	private boolean soundOn = false;
	
	private ProgressDialog barProgressDialog;

	@Override
	public void createScene() {
		soundOn = SoundManager.getInstance().soundOn;
		// Hides the ad banner so that none is displayed over the menu.
		AdManager.getInstance().hideBanner();
		createBackground();
		createMenuChildScene();
		loadGooglePlay();

		// AppRater shows Android dialogs, so the calls are posted to the UI thread rather than run
		// on the calling thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppRater.app_launched(activity);
			}
		});
		
		SoundTransformer.getInstance().prepareSoundTransformer(this);
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppRater.warn_epilepsy(activity);
			}
		});
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	@Override
	public void disposeScene() {

	}

	@Override
	public void onBackKeyPressed() {
		if (!helpMenuSceneShown) {
			// With no help overlay open, back ends the whole process instead of going to another
			// scene.
			System.exit(0);
		} else {
			// Puts the menu child scene back in place of the help overlay.
			setChildScene(menuChildScene);
			helpMenuSceneShown = false;
		}
	}
	
	public void setSound(boolean isSoundOn) {
		
		soundOn = isSoundOn;
		// Keeps the two overlapping sound items in step with the chosen state and passes that
		// state on to SoundManager.
		if (soundOn) {
			soudOnMenuItem.setVisible(true);
			soudOffMenuItem.setVisible(false);
			SoundManager.getInstance().setSound(true);
			soundOn = true;
		} else {
			soudOnMenuItem.setVisible(false);
			soudOffMenuItem.setVisible(true);
			SoundManager.getInstance().setSound(false);
			soundOn = false;
		}
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Every known id returns true; only an unrecognized id reaches default and returns false.
		boolean retBoolean = true;
		switch (pMenuItem.getID()) {
		case MENU_PLAY:
			// get the game scene and set it, the delete the menu
			SceneManager.getInstance().createAndLoadGameScene(engine);
			break;
		case MENU_RATE:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// ask the user to rate the app
					AppRater.showRateDialog(activity);
				}
			});
			break;
		case MENU_HIGHSCORE:
			GooglePlayServicesManager.getInstance().loadHighscore();
			break;
		case MENU_TOGGLE_SOUND:
			// Either sound item opens the SoundTransformer file picker; setSound is what switches
			// the visible item.
			SoundTransformer.getInstance().pickFile();
			break;
		case MENU_PAY:
			onClickPay();
			break;
		case MENU_HELP:
			onClickHelp();
			break;
		case COPYRIGHT:
			// The site address comes from a string resource and opens in whatever app handles
			// ACTION_VIEW for that URI.
			String url = activity.getString(R.string.dev_website);
			
			Uri uri = Uri.parse(url);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		default:
			retBoolean = false;
			break;

		}
		return retBoolean;
	}

	private void createBackground() {
		ParallaxLayer backgroundParallax = new ParallaxLayer(camera, true,
				220, false);
		// The menu parallax changes by 1 each second, whereas the game scene uses 0.
		backgroundParallax.setParallaxChangePerSecond(1f);
		backgroundParallax.setParallaxScrollFactor(1f);
		Sprite background1 = new Sprite(-1, -1, ResourcesManager
				.getInstance().menubackground1_region, vbom);
		backgroundParallax.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(10.0f,
				background1, false, 1));
		attachChild(backgroundParallax);
		
		AnimatedSprite logo = new AnimatedSprite(28, 0, ResourcesManager
				.getInstance().menuanimatedLogo_region, vbom);
		attachChild(logo);
		
		// Advances the logo animation every 100 milliseconds.
		logo.animate(100l);
		
		Sprite name = new Sprite(20, 60, ResourcesManager
				.getInstance().menuname_region, vbom);
		attachChild(name);
		
		// The help overlay is built once here and reused each time help is opened; its own
		// createScene runs in its constructor.
		helpMenuScene = new HelpMenuScene();
		helpMenuSceneShown = false;
	}

	/**
	 * These fields are declared without initializers, so the values set during createScene are
	 * kept after the constructor finishes.
	 */
	private HelpMenuScene helpMenuScene;
	private boolean helpMenuSceneShown;

	private void createMenuChildScene() {
		soundOn = SoundManager.getInstance().isSoundOn();
		menuChildScene = new MenuScene(this.camera);
		menuChildScene.setPosition(0, 0);

		// Each decorated item scales to 0.95 while selected and back to 1 when released.
		final IMenuItem playMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_PLAY, resourcesManager.playButton_region,
						vbom), 0.95f, 1);
		final IMenuItem rateMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_RATE, resourcesManager.rateButton_region,
						vbom), 0.95f, 1);
		final IMenuItem highscoreMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_HIGHSCORE,
						resourcesManager.highScoreButton_region, vbom), 0.95f,
				1);
		final IMenuItem payMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_PAY, resourcesManager.payButton_region,
						vbom), 0.95f, 1);
		final IMenuItem helpMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_HELP, resourcesManager.helpButton_region,
						vbom), 0.95f, 1);
		
		soudOnMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_TOGGLE_SOUND, resourcesManager.soundOnButton_region,
						vbom), 0.95f, 1);
		
		soudOffMenuItem = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MENU_TOGGLE_SOUND, resourcesManager.soundOffButton_region,
						vbom), 0.95f, 1);
		
		
		final IMenuItem copyrightMenuItem = new SpriteMenuItem(COPYRIGHT,
				resourcesManager.copyright_region, vbom);
		menuChildScene.addMenuItem(playMenuItem);
		menuChildScene.addMenuItem(rateMenuItem);
		menuChildScene.addMenuItem(highscoreMenuItem);
		menuChildScene.addMenuItem(payMenuItem);
		menuChildScene.addMenuItem(helpMenuItem);
		
		menuChildScene.addMenuItem(copyrightMenuItem);
		
		menuChildScene.addMenuItem(soudOnMenuItem);
		menuChildScene.addMenuItem(soudOffMenuItem);
		
		soudOnMenuItem.setVisible(soundOn);
		soudOffMenuItem.setVisible(!soundOn);
		
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);
		
		// Positions are set after buildAnimations, so they replace the layout that call applied.
		// Both sound items share 92, 166.
		playMenuItem.setPosition(34, 110);
		highscoreMenuItem.setPosition(1, 166);
		helpMenuItem.setPosition(29, 166);
		rateMenuItem.setPosition(1, 183);
		payMenuItem.setPosition(29, 183);
		soudOnMenuItem.setPosition(92, 166);
		soudOffMenuItem.setPosition(92, 166);
		copyrightMenuItem.setPosition(92, 191);
		menuChildScene.setOnMenuItemClickListener(this);
		setChildScene(menuChildScene);

	}

	private void onClickPay() {
		activity.showShoppingLayout();
	}

	private void loadGooglePlay() {
		// The flag lives in the SceneManager singleton, so returning to the menu does not trigger
		// a second connection.
		if (!SceneManager.getInstance().triedToConnectToPlayOnce) {
			SceneManager.getInstance().triedToConnectToPlayOnce = true;
			// load google play services
			GooglePlayServicesManager.getInstance().connectToGooglePlay();
		}
	}

	private void onClickHelp() {
		helpMenuSceneShown = true;
		setChildScene(helpMenuScene);
	}
	
	/**
	 * A negative value must come first, because it creates and shows the dialog. Later calls with
	 * 0 to 100 set the bar, and any value above 100 dismisses it. For example, -1, then 40, then
	 * 101 opens the dialog, fills it to 40 of 100, and then closes it.
	 */
	public void updateProgressBar(int progress) {
		if (progress < 0)
		{
			barProgressDialog = new ProgressDialog(ResourcesManager.getInstance().activity);

			barProgressDialog.setTitle(R.string.progressbar_sound_title);
			barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			barProgressDialog.setProgress(0);
			barProgressDialog.setMax(100);
			
			barProgressDialog.setCancelable(false);
			barProgressDialog.setCanceledOnTouchOutside(false);
			
			barProgressDialog.show();
		}
		else
		{
			if (progress > 100)
				barProgressDialog.dismiss();
			else
				barProgressDialog.setProgress(progress);
		}
	}

}
