/*
 * Builds the playfield that the game scene extends: four layer entities, a parallax background,
 * the koala, the tree and two hidden score sprites that throwPoint animates. createScene runs from
 * the BaseScene constructor, so these fields are filled before any subclass constructor body runs.
 * GameScene calls super.createScene before adding its HUD and game-over screen. adjustCamera moves
 * the camera and the parallax by the same offset, so the background keeps pace with the view.
 */
package com.alderen.trippykoala.scene;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.objects.GameOverScreen;
import com.alderen.trippykoala.objects.Koala;
import com.alderen.trippykoala.objects.MainHUD;
import com.alderen.trippykoala.objects.ParallaxLayer;
import com.alderen.trippykoala.objects.Tree;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class BaseGameScene extends BaseScene implements IOnSceneTouchListener {
	
	Sprite pauseSprite;
	Koala koala;
	MainHUD hud;
	Tree tree;
	GameOverScreen gameover;
	Sprite threePoints;
	Sprite minusOnePoint;
	public Entity Layer0;
	public Entity Layer1;
	public Entity Layer2;
	public Entity Layer3;
	
	
	 ParallaxLayer backgroundParallax;
	
	
	@Override
	public void disposeScene() {
		// release the koala when disposing the gameScene
		koala = null;

		// The scene is removed from its parent before dispose releases its resources.
		detachSelf();
		dispose();
	}
	

	@Override
	public void createScene() {
		setOnSceneTouchListener(this);

		// 0 is background
		Layer0 = new Entity();
		Layer1 = new Entity();
		Layer2 = new Entity();
		// 3 is UI
		Layer3 = new Entity();
		
		// Attach order sets draw order. Layer2 is attached before Layer1, so anything on Layer1 is
		// drawn over Layer2, Layer3 ends up above both, and Layer0 is drawn below all.
		attachChild(Layer0);
		attachChild(Layer2);
		attachChild(Layer1);
		attachChild(Layer3);
		
		
		createBackground();
		// The point sprites are attached to the scene after the four layers, so they are drawn
		// above all of them.
		loadPoints();
		
		koala = new Koala(45f, GameActivity.KOALA_HEIGHT, this, this.vbom, 100L);
		
		
		tree = new Tree(this, this.vbom);
	}
	
	

	private void createBackground()
	{   
	     backgroundParallax = new ParallaxLayer(this.camera, true, 220, false);
		 // A change of 0 per second means this layer does not scroll on its own, unlike the menu
		 // background.
		 backgroundParallax.setParallaxChangePerSecond(0);
		 backgroundParallax.setParallaxScrollFactor(1f);
		 

		 Rectangle background0 = new Rectangle(-50,-5, 220, 220, this.vbom);
		 background0.setColor(0.239216f, 0.516098f, 0.862745f);
		
		 Sprite background1 = new Sprite(-15, -5, ResourcesManager.getInstance().background1_region,  this.vbom);
		  
	 
		 Sprite background2 = new Sprite(-15, -5, ResourcesManager.getInstance().background2_region,  this.vbom);
		
	
		 // The entities are added back to front: the colored rectangle with factor 0 first, then
		 // background1 and background2 with factors 10 and 15.
		 backgroundParallax.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(0, background0, false, 1));
		 backgroundParallax.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(10.0f, background1, false, 1));
		 backgroundParallax.attachParallaxEntity(new ParallaxLayer.ParallaxEntity(15.0f, background2, false, 1));
		 
		
		 
		 Layer0.attachChild(backgroundParallax);
	}
	
	private void loadPoints() {
		
		threePoints = new Sprite(0,0, ResourcesManager.getInstance().three_region,  this.vbom);
		// Both point sprites start hidden and are reused by every throwPoint call; they become
		// visible only when an animation starts.
		threePoints.setVisible(false);
		attachChild(threePoints);
		
		minusOnePoint = new Sprite(0,0, ResourcesManager.getInstance().minusOne_region,  this.vbom);
		minusOnePoint.setVisible(false);
		attachChild(minusOnePoint);
		
	}

	/**
	 * Forwards the position straight to the koala, so it needs createScene to have run; koala is
	 * null before that and after disposeScene.
	 */
	public void updateKoala(Koala.KoalaPosition koala_position) {
		koala.move(koala_position);
	}
	
	
	/*
	 * Center camera
	 */
	protected void centerCamera() {
		adjustCamera(0);
		
	}

	/**
	 * Example: with x = 30 the camera center moves 30 units right of the screen middle and the
	 * parallax is shifted by the same 30. centerCamera passes 0 to undo any offset.
	 */
	public void adjustCamera(float x) {
		// center camera with a horizontal offset
		camera.setCenter(GameActivity.CAMERA_WIDTH / 2 + x, GameActivity.CAMERA_HEIGHT / 2);
		backgroundParallax.setX(x);
		
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning false leaves the touch unhandled here; GameScene overrides this to steer the
		// koala.
		return false;
		
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().loadMenuScene();
	}


	/*
	 * Shows a points animation
	 */
	public void throwPoint(int qty, float posBaseX, float posBaseY) {
		
		// Only qty -1 and 3 have sprites; any other quantity leaves sp null and nothing is shown.
		Sprite sp = null;
		
		// -1 point
		if (qty == -1) {
			sp = minusOnePoint;
		}
		// +3 points
		else if (qty == 3) {
			sp = threePoints;
		}
		
		if (sp != null) {
			sp.setVisible(true);
			// Over one second the sprite fades out while it travels a two-point path from the
			// given base position to (CAMERA_WIDTH, 0) at the top right. Because the sprite is
			// shared, each call starts it again from the new base point.
			sp.registerEntityModifier(new ParallelEntityModifier(new FadeOutModifier(1f), new PathModifier(1f,
					(new PathModifier.Path(2)).to(posBaseX,  posBaseY).to(GameActivity.CAMERA_WIDTH, 0f))));
		}
	}
	

}
