/*
 * Game-over panel sprite that builds three buttons, two six-digit score rows and a new-high-score
 * badge at construction, then stays hidden. show reports the score to analytics, fills both digit
 * rows, reveals the badge when the new score is at least the old one, registers the buttons with
 * the scene and makes the panel visible. Each button click goes through onMenuItemClicked, which
 * calls the listener to restart or the Play Services manager for the leaderboard or a tweet.
 */
package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.managers.IGameoverListener;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.util.GoogleAnalyticsManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameOverScreen extends Sprite {

	private ButtonSprite playMenuItem;
	private ButtonSprite highscoreMenuItem;
	private ButtonSprite twitterMenuItem;
	private Sprite mNewHighScore;
	private TiledSprite[] score;
	private TiledSprite[] previousHighScore;
	/**
	 * Sizes both digit arrays and sets their layout, so setScore assumes it has not changed since
	 * construction.
	 */
	public static int  NumOfNumberScore = 6 ;
	private final int  MENU_PLAY = 0,
					   MENU_HIGHSCORE = 1,
					   MENU_TWEET = 2 ;
	private VertexBufferObjectManager vbom;
	private IGameoverListener gameoverListener;
	private Scene scene;
	/**
	 * Kept so the tweet button sends the score last passed to show.
	 */
	private float currentscore = 0; 

	public GameOverScreen(float x, float y, 
			VertexBufferObjectManager vbom_,
			Camera camera_,
			IGameoverListener gameoverListener_,
			Scene scene_) {
		super(x, y, ResourcesManager.getInstance().gameOver_region, vbom_);
		vbom = vbom_; 
		gameoverListener = gameoverListener_; 
		scene = scene_; 
		
		loadMenu();
		loadScores();
		loadNewHighScore();
		setVisible(false);
	}

	public void show(float newScore,float OldScore )
	{
		GoogleAnalyticsManager.getInstance().reportScore((long)newScore);
		currentscore = newScore;
		setScore(score,newScore);
		setScore(previousHighScore,OldScore);
		// A tie with the previous high score also shows the badge.
		if (newScore >= OldScore)
			mNewHighScore.setVisible(true);
		// The buttons are registered only here, so they cannot be tapped before show is called.
		scene.registerTouchArea(playMenuItem);
		scene.registerTouchArea(highscoreMenuItem);
		scene.registerTouchArea(twitterMenuItem);
		setVisible(true);
	}
	
	// Leading zeros (except the last digit) are shown with the blank tile 10
	private void setScore (TiledSprite[] score_, float newScore){
		// Digits are written right to left: temp%10 is the current digit and temp is divided by 10
		// each pass. For 305, slots 5, 4 and 3 get 5, 0 and 3; temp is then 0.305 with floor 0, so
		// slots 2 to 0 get the blank tile. The i == 0 test keeps the last slot a digit, so a score
		// of 0 shows a single 0.
		float temp = newScore ; 
		for (int i =0 ; i< NumOfNumberScore; i++ ){
			if (!((Math.floor(temp)>0)|| i == 0)) 
				score_[(NumOfNumberScore-1-i)].setCurrentTileIndex(10);
			else {
				score_[(NumOfNumberScore-1-i)].setCurrentTileIndex((int) Math.min(temp%10, 9));
			}
			temp /=10.f; 
		}
	}

	private void loadNewHighScore(){
		mNewHighScore = new Sprite(10.0f, 33.0f,ResourcesManager.getInstance().gameOverHighscore_region, vbom); 
		attachChild(mNewHighScore);
		mNewHighScore.setVisible(false);
	}
	
	private void loadMenu()
	{
		
		playMenuItem = new ButtonSprite(0, 82, ResourcesManager.getInstance().gameOverPlayButton_region, vbom, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onMenuItemClicked( MENU_PLAY);
				
			}
		
		}); 
		highscoreMenuItem = new ButtonSprite(54, 82, ResourcesManager.getInstance().gameOverHighscoreButton_region, vbom, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onMenuItemClicked( MENU_HIGHSCORE);
				
			}
		}); 
		twitterMenuItem = new ButtonSprite(81, 82, ResourcesManager.getInstance().gameOverTwitterButton_region, vbom, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onMenuItemClicked( MENU_TWEET);
				
			}
		}); 
		
		attachChild(playMenuItem);
		attachChild(highscoreMenuItem);
		attachChild(twitterMenuItem);

	}
	/**
	 * Returns false only for an unknown id; the click handlers ignore the result.
	 */
	private boolean onMenuItemClicked (int menuid){
		boolean handeled = true ;
		switch (menuid)
		{
		case MENU_PLAY:
			gameoverListener.restartGame_romain();
			break;
		case MENU_HIGHSCORE:
			GooglePlayServicesManager.getInstance().loadHighscore();
			break;
		case MENU_TWEET:
			GooglePlayServicesManager.getInstance().sendTweet(currentscore); 
			break;
		default:
			handeled = false ;
		}
		return handeled ;
	}
	
	private void loadScores(){
		score = new TiledSprite[NumOfNumberScore] ;
		// The current score row sits at y 35 and the previous high score row at y 58.
		loadScores(score, 35.0f); 
		previousHighScore = new TiledSprite[NumOfNumberScore] ;
		loadScores(previousHighScore, 58.0f); 
	} 
	
	private void loadScores(TiledSprite[] score_, float y){
		for (int i =0 ; i< NumOfNumberScore; i++ ){
			// Digits are 6 px apart and end near x 93 whatever the count; with six digits, x runs
			// 57, 63, up to 87.
			score_[i] = new TiledSprite(93 - NumOfNumberScore * 6 + i * 6 , y, ResourcesManager.getInstance().gameOverNumbers_region, vbom); 
			score_[i].setCurrentTileIndex(0); 
			attachChild(score_[i]);
		}
	}

}
