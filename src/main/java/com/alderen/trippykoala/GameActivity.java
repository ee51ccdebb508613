/*
 * GameActivity hosts an AndEngine game in a fixed portrait 120 by 200 camera and puts the render
 * surface, an optional banner ad and an inflated shop list into a ViewFlipper so the game and shop
 * pages can swap. Whenever GameManager or TutorialManager reports a shader effect, the engine's
 * onDrawFrame draws the whole frame into a render texture held by ResourcesManager. It then draws
 * that texture to the screen through a sprite with a wavy or colour shader program. Startup runs
 * engine options (which set HUD_OFFSET), then resources, the splash scene, and a timer that loads
 * the menu. The isShopping flag, set by showShoppingLayout and cleared by showGameLayout, decides
 * where the back key goes. Buy buttons carry their sku item as a tag, and hasPurchased reloads the
 * list after a purchase.
 */
package com.alderen.trippykoala;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;
import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SoundManager;
import com.alderen.trippykoala.managers.TutorialManager;
import com.alderen.trippykoala.shaders.ColourShaderProgram;
import com.alderen.trippykoala.shaders.ShockwaveShaderProgram;
import com.alderen.trippykoala.sound.SoundTransformer;
import com.alderen.trippykoala.util.AdManager;
import com.alderen.trippykoala.util.GoogleAnalyticsManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;
import com.alderen.trippykoala.util.IPurchaseResultListener;
import com.alderen.trippykoala.util.billing.Purchase;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class GameActivity extends BaseGameActivity implements IPurchaseResultListener {
	/**
	 * Height in camera units of a 50 dp strip; it stays 0 until onCreateEngineOptions computes it.
	 */
	public int HUD_OFFSET = 0;
	private boolean isShopping = false;
	/**
	 * Child 0 is the game frame and child 1 the shop layout, so showNext and showPrevious depend
	 * on the order of addView in onSetContentView.
	 */
	private ViewFlipper viewSwitcher;
	private FrameLayout frameLayout;
	private FrameLayout.LayoutParams frameLayoutLayoutParams;

	private BoundCamera camera;
	/**
	 * Public statics shared by the camera, the resolution policy and the HUD offset calculation,
	 * so changing them resizes all three together.
	 */
	public static int CAMERA_WIDTH = 120;
	public static int CAMERA_HEIGHT = 200;
	public static int KOALA_HEIGHT = 160;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public EngineOptions onCreateEngineOptions() {
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// The first argument asks for fullscreen, and RatioResolutionPolicy keeps the 120:200
		// aspect by leaving space around the surface instead of stretching it.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		
		
		 Display display = getWindowManager().getDefaultDisplay();
		 float displayHeight = 0;
         // The display height is read through the API that the version offers.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
             Point size = new Point();
             display.getSize(size);
             displayHeight = size.y;
         } else {
             displayHeight = display.getHeight();
         }
         // Dividing the pixel height by density gives display-independent units, for example 1920
         // pixels at density 3 gives 640.
         DisplayMetrics metrics = new DisplayMetrics();
         display.getMetrics(metrics);
         displayHeight = displayHeight / metrics.density;
         
         // Scales a fixed 50 display-independent units into camera units against the display
         // height. For example, 640 gives (50 / 640) * 200 = 15.6, which the int cast truncates to
         // 15.
         HUD_OFFSET = (int)((50f / displayHeight) * CAMERA_HEIGHT);
		
		return engineOptions;
	}

	@Override
		public Engine onCreateEngine(final EngineOptions pEngineOptions) {
			// The engine is capped at 120 updates per second, and every frame passes through the
			// shader routing below.
			return new LimitedFPSEngine(pEngineOptions, 120) {
				@Override
				@SuppressLint("WrongCall")
				public void onDrawFrame(final GLState pGLState) throws InterruptedException {
					// Either manager asking for an effect sends the frame offscreen; the game
					// manager takes priority in the branches further down.
					if (GameManager.getInstance().useShader() != GameManager.HighType.None || TutorialManager.getInstance().useShader() != GameManager.HighType.None) {
						// The texture is built lazily on the GL thread because it needs the
						// GLState, and onResume clears the flag so the texture is rebuilt after
						// the activity resumes.
						if (!ResourcesManager.getInstance().mRenderTextureInitialized) {
							initRenderTexture(pGLState);
							ResourcesManager.getInstance().mRenderTextureInitialized = true;
						}

						// The scene is drawn into the framebuffer texture, which is first cleared
						// to transparent, instead of onto the screen.
						ResourcesManager.getInstance().mRenderTexture.begin(pGLState, false, true, Color.TRANSPARENT);
						super.onDrawFrame(pGLState);
						ResourcesManager.getInstance().mRenderTexture.end(pGLState);

						// The projection is switched to surface pixels so the sprite, placed at
						// 0,0 and sized to the surface, covers the screen. Popping it afterwards
						// restores the camera projection for the next frame.
						pGLState.pushProjectionGLMatrix();
						pGLState.orthoProjectionGLMatrixf(0, camera.getSurfaceWidth(), 0, camera.getSurfaceHeight(), -1, 1);
						ResourcesManager.getInstance().mRenderTextureSprite.onDraw(pGLState, camera);
						pGLState.popProjectionGLMatrix();
					} else {
						super.onDrawFrame(pGLState);
					}
				}

				private void initRenderTexture(final GLState pGLState) {
					// The texture matches the surface size in pixels and uses 16-bit RGBA to keep
					// memory low.
					ResourcesManager.getInstance().mRenderTexture = new RenderTexture(this.getTextureManager(), camera.getSurfaceWidth(),
							camera.getSurfaceHeight(), PixelFormat.RGBA_4444);
					ResourcesManager.getInstance().mRenderTexture.init(pGLState);

					// in order to render RenderTexture, we need to create a
					// custom
					// sprite that will render the FBO to a rectangle.
					ResourcesManager.getInstance().mRenderTextureSprite = new UncoloredSprite(0, 0, TextureRegionFactory.extractFromTexture(ResourcesManager
							.getInstance().mRenderTexture), this.getVertexBufferObjectManager()) {
						@Override
						protected void preDraw(final GLState pGLState, final Camera pCamera) {
							super.preDraw(pGLState, pCamera);
							// This uses the same priority as the program choice above, so the
							// parameter comes from the manager that picked the shader, at the time
							// location of the program in use.
							final int timeLocation = getShaderProgram() == ColourShaderProgram.getInstance() ? ColourShaderProgram.sUniformTimeLocation : ShockwaveShaderProgram.sUniformTimeLocation;
							// The time value comes from GameManager when it has an effect,
							// otherwise from TutorialManager, matching the order used to choose
							// the program.
							if (GameManager.getInstance().useShader() != GameManager.HighType.None) {
								GLES20.glUniform1f(timeLocation, GameManager.getInstance().mShaderTime);
							} else {
								GLES20.glUniform1f(timeLocation, TutorialManager.getInstance().mShaderTime);
							}

						}
					};

					// The program is chosen only when the texture is built, so it follows the
					// effect type reported at that moment. A value other than Wavy or Coloury
					// leaves the sprite's default program in place.
					if (GameManager.getInstance().useShader() != GameManager.HighType.None) {
						switch (GameManager.getInstance().useShader()) {
							case Wavy:
								ResourcesManager.getInstance().mRenderTextureSprite.setShaderProgram(ShockwaveShaderProgram.getInstance());
								break;
							case Coloury:
								ResourcesManager.getInstance().mRenderTextureSprite.setShaderProgram(ColourShaderProgram.getInstance());
								break;
						}
					}
					else {
						if (TutorialManager.getInstance().useShader() != GameManager.HighType.None) {
							switch (TutorialManager.getInstance().useShader()) {
								case Wavy:
									ResourcesManager.getInstance().mRenderTextureSprite.setShaderProgram(ShockwaveShaderProgram.getInstance());
									break;
								case Coloury:
									ResourcesManager.getInstance().mRenderTextureSprite.setShaderProgram(ColourShaderProgram.getInstance());
									break;
							}
						}
					}
				}
			};
		}

	@Override
	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Analytics is prepared first, and the shaders can only load once ResourcesManager holds
		// the engine, camera and buffer manager.
		GoogleAnalyticsManager.prepareManager(this);

		ResourcesManager.prepareManager(mEngine, this, camera, this.getVertexBufferObjectManager());
		ResourcesManager.getInstance().loadShaders();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// The splash scene receives the callback, so the scene manager is the one that reports
		// scene creation as finished.
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// After 3 seconds the callback also sleeps the update thread for one more second, so the
		// menu appears about 4 seconds after populate.
		mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Log.w("activity", "still waiting on googleplay to load");
				
				// Unregistering inside the callback makes the timer fire once.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createAndLoadMenuScene();
			}
		}));

		// Populate finishes at once; the menu loads later from the timer.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// In the shop, back returns to the game page; otherwise the current scene handles it.
			// Every path returns false.
			if (isShopping) {
				showGameLayout();
				return false;
			}
			
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return false;
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Ads and sound are paused before the engine's own pause in super.
		AdManager.getInstance().pause();
		SoundManager.getInstance().pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Forces the render texture to be rebuilt on the next shaded frame after resume.
		ResourcesManager.getInstance().mRenderTextureInitialized = false;

		SoundManager.getInstance().resume();

		super.onResume();

		// Sound resumes before the engine and ads resume after it, the reverse of the order in
		// onPause.
		AdManager.getInstance().resume();
	}

	@Override
	protected void onDestroy() {
		// The ad, sound and play-services singletons are released before the activity itself is
		// torn down.
		AdManager.destroy();
		SoundManager.dispose();

		GooglePlayServicesManager.destroy();

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsManager.getInstance().start(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalyticsManager.getInstance().stop(this);
	}

	@Override
	protected void onSetContentView() {
		// Ads must be prepared before the banner view is fetched below. If no banner view is
		// returned, the frame holds only the game surface.
		AdManager.getInstance().prepareAds(this);
		GooglePlayServicesManager.prepareManager(this, this);

		final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		final AdView adView = AdManager.getInstance().getBannerAdView();
		// The activity builds its own RenderSurfaceView here instead of using a default content
		// view, and setRenderer binds it to the engine.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);

		final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		
		frameLayout = new FrameLayout(this);
		// This colour shows wherever the ratio policy leaves space around the surface.
		frameLayout.setBackgroundColor(0xff3dbcdc);

		frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL);
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		if (adView != null) {
			adView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			// Adding the banner after the surface places it above the game in the frame.
			frameLayout.addView(adView, adViewLayoutParams);
		}


		viewSwitcher = new ViewFlipper(this);
		viewSwitcher.addView(frameLayout, frameLayoutLayoutParams);
		viewSwitcher.addView(getLayoutInflater().inflate(R.layout.shoppinglayout, null), frameLayoutLayoutParams);

		this.setContentView(viewSwitcher);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that handleActivityResult does not take is forwarded to the manager's
		// onActivityResult, SoundTransformer and super.
		if (!GooglePlayServicesManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			GooglePlayServicesManager.getInstance().onActivityResult(requestCode, resultCode, data);
			
			SoundTransformer.getInstance().onActivityResult(requestCode, resultCode, data);
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void purchaseResult(String string) {
		
	}
	
	public void showShoppingLayout(){
		// The flag changes at once on the calling thread, while the view switch is posted to the
		// UI thread.
		GoogleAnalyticsManager.getInstance().reportCheckInApps();
		isShopping = true;
		
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The list is rebuilt each time the shop opens, so prices and bought states
				// reflect the current sku data.
				loadShoppinglayout();
				viewSwitcher.showNext();
				viewSwitcher.bringToFront();
			}
		});
	}
	
	/**
	 * Looks up the list inside the inflated shop page and binds an adapter directly over the
	 * manager's sku list.
	 */
	private void loadShoppinglayout(){
		/* On choisit la ListView dans le layout */
		final ListView maListViewPerso = (ListView) findViewById(R.id.shopping_listView);
		 
		/* On définit l'arrayAdapter */
		ArrayAdapterItem adapter = new ArrayAdapterItem(this, R.layout.shoppinglayout_row, GooglePlayServicesManager.getInstance().skus);
		
		/* On définit la listView */
		maListViewPerso.setAdapter(adapter);
		
		// Tapping a row only shows a dialog with its title; buying goes through the row's button.
		maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id){
				/* On récupère l'item de la ligne (titre, description, img) */
				GooglePlayServicesManager.AvailableSkus item = (GooglePlayServicesManager.AvailableSkus) maListViewPerso.getItemAtPosition(position);
				 
				/* On créer un AlerDialog pour afficher une p'tit msg */
				AlertDialog.Builder adb = new AlertDialog.Builder(GameActivity.this);
				adb.setTitle("Sélection Item");
				adb.setMessage("Votre choix : "+item.title);
				adb.setPositiveButton("Ok", null);   
				adb.show();
			}
		});
		
	}
	
	public void showGameLayout(){
		isShopping = false;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Returns to child 0, the game frame.
				viewSwitcher.showPrevious();
				viewSwitcher.bringToFront();
			}
		});
	}

	public void onClickBuyShopping(View v){
		// The tag is the row's sku item, set in ArrayAdapterItem.getView.
		GooglePlayServicesManager.AvailableSkus item = (GooglePlayServicesManager.AvailableSkus) v.getTag();	
		
		GoogleAnalyticsManager.getInstance().reportStartBuy(item.sku);
		GooglePlayServicesManager.getInstance().buy(item);
	}
	
	public void onClickBackShopping(View v){
		showGameLayout();
	}
	
	public void hasPurchased(String sku, boolean succeeded, Purchase purchase, final GooglePlayServicesManager.AvailableSkus sk){
		// A successful purchase shows the thanks dialog and reports to analytics; the list is
		// reloaded in either case.
		if (succeeded){
			thanksForBuying(sku);
			GoogleAnalyticsManager.getInstance().reportFinishBuy(purchase, sk);
		}
			this.loadShoppinglayout();
	}


	 public void thanksForBuying(String sku){

	 	// Runs on the UI thread because it touches views, and reloads the list so the bought row's
	 	// button updates before the dialog appears.
	 	this.runOnUiThread(new Runnable() {
	 		@Override
	 		public void run() {
	 			GameActivity.this.loadShoppinglayout();
	 			AlertDialog.Builder adb = new AlertDialog.Builder(GameActivity.this);
	 			adb.setTitle(R.string.shopping_finishbought_title);
	 			adb.setMessage(R.string.shopping_finishbought_txt);
	 			adb.setPositiveButton("Ok", null);   
	 			adb.show();
	 		}
	 	});
	}
	 
	/* Notre arrayAdapter qui nous permet d'implémenter notre layout personnel */
	public class ArrayAdapterItem extends ArrayAdapter<GooglePlayServicesManager.AvailableSkus>{
	    /**
	     * The layout id and list are kept so getView can inflate rows and read items by position.
	     */
	    int layoutResourceId;   
	    Context mContext;
	    ArrayList<GooglePlayServicesManager.AvailableSkus> data = null;
	    
	    public ArrayAdapterItem(Context context, int layoutResourceId, ArrayList<GooglePlayServicesManager.AvailableSkus> skus) {
	        super(context, layoutResourceId, skus);
	        this.layoutResourceId = layoutResourceId;   
	        this.mContext = context;
	        this.data = skus;
	    }
	    
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// Recycled row views are reused and only inflated when none is passed in.
    		if (convertView==null){
    			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
    			convertView = inflater.inflate(layoutResourceId, parent, false);
    		}
    		 
    		/* Attribution d'un tag aux 4 composantes de mon item */
    		GooglePlayServicesManager.AvailableSkus objectItem = data.get(position);
    		
    		ImageView imageView = (ImageView)convertView.findViewById(R.id.shopping_img);
    		imageView.setImageResource(objectItem.image);
    		 
    		TextView textViewtitle = (TextView)convertView.findViewById(R.id.shopping_title);
    		textViewtitle.setText(objectItem.title);
    		 
    		TextView textViewdescription = (TextView)convertView.findViewById(R.id.shopping_description);
    		textViewdescription.setText(objectItem.description);
    		 
    		Button button = (Button)convertView.findViewById(R.id.shopping_buy);
    		// Bought items show the already-bought text and cannot be clicked, but the button
    		// still gets its tag.
    		if (objectItem.bought)
    			button.setText(R.string.shopping_alreadybought);
    		else
    			button.setText(objectItem.price);
    		
    		button.setClickable(!objectItem.bought);
    		button.setTag(objectItem);
    		 
    		return convertView;
    	}
	}
	
}
