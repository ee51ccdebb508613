/*
 * Runs the interactive tutorial. It builds three hidden hint sprites, hands them with the koala,
 * tree and parallax background to TutorialManager, and starts it. Screen taps then become koala
 * moves, one step at a time. Which step is active is read from TutorialManager's changeSide1..3
 * flags, and each accepted tap calls stopHand with that step's number. showEndTutorial builds the
 * closing dialog, whose button reloads the game scene; the back key stops the manager and returns
 * to the menu.
 */
package com.alderen.trippykoala.scene;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderen.trippykoala.R;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.TutorialManager;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class TutorialScene extends BaseGameScene {
	
	Sprite leftHand;
	Sprite rightHand;
	Sprite thumb;
	
	@Override
	public void createScene() {
		
		// Sprites attached after this call are drawn over any children the base scene attached,
		// since AndEngine draws children in the order they were attached.
		super.createScene();
		
		leftHand = new Sprite(2, 75, ResourcesManager.getInstance().bigHand_region, vbom);
		// Each loop shrinks the sprite from scale 1 to 0.75 over 0.5 s and then restarts at 1, so
		// the hand pulses rather than easing back.
		leftHand.registerEntityModifier(new LoopEntityModifier(new ScaleModifier(0.5f, 1, 0.75f)));
		attachChild(leftHand);
		leftHand.setVisible(false);
		
		rightHand = new Sprite(78, 75, ResourcesManager.getInstance().bigHand_region, vbom);
		rightHand.registerEntityModifier(new LoopEntityModifier(new ScaleModifier(0.5f, 1, 0.75f)));
		attachChild(rightHand);
		rightHand.setVisible(false);
		
		thumb = new Sprite(41, 75, ResourcesManager.getInstance().bigThumb_region, vbom);
		attachChild(thumb);
		thumb.setVisible(false);
		
		TutorialManager.prepareManager(koala, tree, backgroundParallax, this, leftHand, rightHand, thumb);
	    TutorialManager.getInstance().start();
	}
	
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		
		// Only finger-down is handled; move and up events return false, so they are reported as
		// not consumed.
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
						
			// Steps are checked in order and only the first flag still at 0 is acted on. Steps 1
			// and 3 need a tap left of the koala's x, and step 2 needs a tap right of its middle.
			if (TutorialManager.getInstance().changeSide1==0) { 
				float touchX = pSceneTouchEvent.getX();
				if(touchX < koala.getX()) {
					koala.move(tree.moveLeft()); 	
					TutorialManager.getInstance().stopHand(1);
				}
				
			} else
			if (TutorialManager.getInstance().changeSide2==0) {
				float touchX = pSceneTouchEvent.getX();
			
				// Example: a koala at x 40 with width 20 accepts only taps beyond x 50.
				if(touchX > (koala.getX() + 0.5*koala.getWidth())) { 
					koala.move(tree.moveRight());
					TutorialManager.getInstance().stopHand(2);
				}
				
			} else
			if (TutorialManager.getInstance().changeSide3==0) {
				float touchX = pSceneTouchEvent.getX();
				if(touchX < koala.getX()) {
					koala.move(tree.moveLeft()); 		
					TutorialManager.getInstance().stopHand(3);
				}					
			}
		
			// Every finger-down is consumed, even one on the wrong side or one after all three
			// steps are done; in those cases nothing moves.
			return true;
			
		} else return false;
	
		
	}
	
	/**
	 * May be called off the UI thread: all view work is posted through runOnUiThread, and the
	 * method returns before the dialog exists.
	 */
	public void showEndTutorial() {
		final Context mContext = activity;
		// Android dialogs and views must be created on the UI thread, so they are built inside
		// this Runnable.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final Dialog dialog = new Dialog(mContext);
		
				String title = activity.getString(R.string.endtutorial_title);
				String text  = activity.getString(R.string.endtutorial_text);
				String letsplay = activity.getString(R.string.endtutorial_button);
				
				dialog.setTitle(title);
		
				LinearLayout ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.VERTICAL);
		
				TextView tv = new TextView(mContext);
				tv.setText(text);
				// Fixed width of 400 pixels, not scaled by screen density.
				tv.setWidth(400);
				tv.setPadding(4, 4, 4, 4);
				ll.addView(tv);
				
				Button bOk = new Button(mContext);
				bOk.setText(letsplay);
		
				bOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The dialog is dismissed before the game scene is reloaded through the
						// engine.
						SceneManager.getInstance().reloadGameScene2(engine);
					}
				});
				
				ll.addView(bOk); 
				dialog.setContentView(ll);
				dialog.show(); 
			}
		});
		
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_TUTORIAL;
	}
	
	@Override
	public void onBackKeyPressed()
	{
		TutorialManager.getInstance().stop();
		SceneManager.getInstance().loadMenuScene();
	}

	
}
