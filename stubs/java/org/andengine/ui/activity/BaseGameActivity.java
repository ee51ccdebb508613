/* Stand-in for AndEngine GLES2 (not served here): the game activity. onCreate: onCreateEngineOptions ->
 * onCreateEngine -> (options applied) -> onSetContentView. Once the RenderSurfaceView has its surface:
 * onCreateResources -> onCreateScene -> engine.setScene -> onPopulateScene -> onGameCreated. The engine runs
 * while the activity is resumed and the game created (onResume starts it, onPause stops it). */
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGamePaused = true, mGameCreated, mCreateGameCalled, mResumed;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		applyEngineOptions();
		onSetContentView();
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	private void applyEngineOptions() {
		EngineOptions options = mEngine.getEngineOptions();
		if (options.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (options.getWakeLockOptions() == WakeLockOptions.SCREEN_ON) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		switch (options.getScreenOrientation()) {
			case LANDSCAPE_FIXED: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); break;
			case LANDSCAPE_SENSOR: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); break;
			case PORTRAIT_FIXED: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); break;
			case PORTRAIT_SENSOR: setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); break;
		}
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	public synchronized void onSurfaceCreated(GLState pGLState) {
		// A later surface creation does nothing here, whereas AndEngine's activity calls
		// onReloadResources once the game already exists.
		if (!mCreateGameCalled) {
			mCreateGameCalled = true;
			onCreateGame();
		}
	}

	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	protected void onCreateGame() {
		OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
				onGameCreated();
				if (mResumed && mGamePaused) onResumeGame();
			}
		};
		OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(Scene pScene) {
				mEngine.setScene(pScene);
				try {
					onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (Exception e) {
					throw new RuntimeException("onPopulateScene failed", e);
				}
			}
		};
		OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					onCreateScene(onCreateSceneCallback);
				} catch (Exception e) {
					throw new RuntimeException("onCreateScene failed", e);
				}
			}
		};
		// Unlike AndEngine, which logs a failing start-up step and carries on, this stub lets it
		// propagate, rethrowing runtime exceptions and wrapping checked ones in RuntimeException.
		try {
			onCreateResources(onCreateResourcesCallback);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	@Override
	public synchronized void onGameCreated() {
		mGameCreated = true;
	}

	@Override
	public synchronized void onResumeGame() {
		mEngine.start();
		mGamePaused = false;
	}

	@Override
	public synchronized void onPauseGame() {
		mGamePaused = true;
		mEngine.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (mGameCreated) {
			if (mGamePaused) onResumeGame();
		} else {
			mRenderSurfaceView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		if (!mGamePaused) onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only stops the engine; AndEngine's activity also destroys the engine, calls
		// onDestroyResources and onGameDestroyed, and drops its engine reference.
		mEngine.stop();
	}

	public Engine getEngine() { return mEngine; }
	public TextureManager getTextureManager() { return mEngine.getTextureManager(); }
	public FontManager getFontManager() { return mEngine.getFontManager(); }
	public ShaderProgramManager getShaderProgramManager() { return mEngine.getShaderProgramManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
