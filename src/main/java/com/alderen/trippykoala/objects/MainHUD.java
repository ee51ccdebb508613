/*
 * In-game HUD with a six-digit score row and label at the top right, and a pause button that calls
 * the listener. Banner items (two leaves and a life) are added left to right on demand. When ads
 * are shown, the top items are moved by the activity's HUD offset plus one.
 */
package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.IHUDListener;
import com.alderen.trippykoala.managers.ResourcesManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MainHUD extends HUD {

	private int score = 0 ;
	private Sprite life = null;
	private Sprite pause; 
	private Sprite leaf1 = null;
	private Sprite leaf2 = null;
	private int offsetSupplements;
	private VertexBufferObjectManager vbom;

	private IHUDListener hudListener;

	public static int NumOfNumberScore =  6 ; 


	private float offset; 
	private TiledSprite[] nums;

	public MainHUD(VertexBufferObjectManager vbo, boolean isAdFree, IHUDListener hudListener_) {
		super();

		hudListener = hudListener_;

		offset = isAdFree ? 0 : ResourcesManager.getInstance().activity.HUD_OFFSET+1;


		nums = new TiledSprite[NumOfNumberScore] ; 

		for (int i =0 ; i< NumOfNumberScore; i++ ){
			// Digits are 4 px apart and end near the right screen edge; with width 320, x runs 296
			// to 316.
			nums[i] = new TiledSprite( GameActivity.CAMERA_WIDTH - NumOfNumberScore *4   + i * 4 , offset +1 ,  ResourcesManager.getInstance().numbers_region , vbo); 
			nums[i].setCurrentTileIndex(0);
			attachChild(nums[i]) ;
		}
		
		// The score label sits 20 px left of the first digit.
		Sprite s = new Sprite(GameActivity.CAMERA_WIDTH - NumOfNumberScore *4 - 20 ,offset+1 , ResourcesManager.getInstance().scorehud_region , vbo ); 
		attachChild(s);


		pause = new Sprite(2, 186 , ResourcesManager.getInstance().pausehud_region , vbo ){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				hudListener.pauseGame_romain();
				return true;

			}
		};
		attachChild(pause);
		registerTouchArea(pause); 

		// Cursor for the next banner item's x; each new item is placed there, then the cursor
		// advances by the item's spacing.
		offsetSupplements = 12;
		// With binding on, later move and up events of a touch go to the area where it went down.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		vbom = vbo;
	}

	public void setScore(int sco)
	{
		score = sco; 
		updateScore();
	}

	public void addScore(int sco)
	{
		setScore(score + sco);
	}

	public void updateScore()
	{
		// Unlike the game-over panel, leading zeros show as 0, and only the last six digits
		// appear: 1234567 shows 234567.
		float temp = score ; 
		for (int i =0 ; i< NumOfNumberScore; i++ ){
			nums[(NumOfNumberScore-1-i)].setCurrentTileIndex((int) Math.min(temp%10, 9));
			temp /=10.f; 
		}

	}

	/**
	 * Does nothing until showlife has created the sprite.
	 */
	public void hideLife() {
		if (life != null)
			life.setVisible(false);
	}

	public void showleaf1(){
		leaf1 = new Sprite(offsetSupplements, offset + 2,
				ResourcesManager.getInstance().bannerLeaf2_region, vbom);
		attachChild(leaf1);
		// Leaves advance the cursor by 7 px.
		offsetSupplements += 7;
	}

	public void showleaf2(){
		leaf2 = new Sprite(offsetSupplements, offset + 2,
				ResourcesManager.getInstance().bannerLeaf3_region, vbom);
		attachChild(leaf2);
		offsetSupplements += 7;
	}

	public void showlife() {
		// An existing life sprite is only shown again, so the cursor advances by 11 px only when
		// it is first created.
		if (life != null)
			life.setVisible(true);
		else {
			life = new Sprite(offsetSupplements, offset + 2,
					ResourcesManager.getInstance().bannerLife_region, vbom);
			attachChild(life);
			offsetSupplements += 11;
		}
	}
}
