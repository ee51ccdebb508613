/* Stand-in for AndEngine GLES2 (not served here): the engine. Everything runs on the main looper: a started
 * engine runs one frame every 1/fps s through a Handler (so the looper's clock drives it). A frame is
 * onDrawFrame(GLState): the update (update-thread runnables, update handlers, camera with its HUD, then the
 * scene) and the draw (the scene then the HUD; no GL work). Touches on the surface view are turned into scene
 * coordinates and offered to the camera's HUD, then to the scene. */
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	private final EngineOptions mEngineOptions;
	protected final Camera mCamera;
	protected Scene mScene;
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final GLState mGLState = new GLState();
	private int mSurfaceWidth = 1, mSurfaceHeight = 1;
	private int mFramesPerSecond = 60;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mStartMillis, mLastTickMillis, mFrameCount;
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			Engine.this.onFrame();
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
	}

	void setFramesPerSecond(int pFramesPerSecond) {
		mFramesPerSecond = pFramesPerSecond;
	}

	public EngineOptions getEngineOptions() { return mEngineOptions; }
	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public ShaderProgramManager getShaderProgramManager() { return mShaderProgramManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	/** Stand-in extra: the GL state the frames are drawn with. */
	public GLState getGLState() { return mGLState; }
	/** Stand-in extra: the clock's time (uptime ms) of the latest frame. */
	public long getLastFrameMillis() { return mLastTickMillis; }
	public int getSurfaceWidth() { return mSurfaceWidth; }
	public int getSurfaceHeight() { return mSurfaceHeight; }

	public void setSurfaceSize(int pSurfaceWidth, int pSurfaceHeight) {
		mSurfaceWidth = pSurfaceWidth;
		mSurfaceHeight = pSurfaceHeight;
		mCamera.setSurfaceSize(0, 0, pSurfaceWidth, pSurfaceHeight);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.remove(pUpdateHandler); }

	/** Runs pRunnable at the start of the next update. */
	public void runOnUpdateThread(Runnable pRunnable) {
		mUpdateThreadRunnables.add(pRunnable);
	}

	// Frames

	public boolean isRunning() { return mRunning; }

	public synchronized void start() {
		if (mRunning) return;
		mRunning = true;
		mStartMillis = mLastTickMillis = SystemClock.uptimeMillis();
		mFrameCount = 0;
		mHandler.removeCallbacks(mFrame);
		scheduleFrame();
	}

	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	private void scheduleFrame() {
		mFrameCount++;
		mHandler.postAtTime(mFrame, mStartMillis + mFrameCount * 1000L / mFramesPerSecond);
	}

	private long mPendingNanoseconds;

	private void onFrame() {
		if (!mRunning) return;
		long now = SystemClock.uptimeMillis();
		mPendingNanoseconds = (now - mLastTickMillis) * 1000000L;
		mLastTickMillis = now;
		try {
			onDrawFrame(mGLState);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (mRunning && !mHandler.hasCallbacks(mFrame)) scheduleFrame();
	}

	/** One frame: the update for the time since the last frame, then the draw. */
	public void onDrawFrame(GLState pGLState) throws InterruptedException {
		long nanoseconds = mPendingNanoseconds;
		mPendingNanoseconds = 0;
		onUpdate(nanoseconds);
		onDrawScene(pGLState, mCamera);
	}

	public void onUpdate(long pNanosecondsElapsed) throws InterruptedException {
		float secondsElapsed = pNanosecondsElapsed / 1e9f;
		if (!mUpdateThreadRunnables.isEmpty()) {
			Runnable[] runnables = mUpdateThreadRunnables.toArray(new Runnable[mUpdateThreadRunnables.size()]);
			mUpdateThreadRunnables.clear();
			for (Runnable runnable : runnables) runnable.run();
		}
		mUpdateHandlers.onUpdate(secondsElapsed);
		mCamera.onUpdate(secondsElapsed);
		if (mScene != null) mScene.onUpdate(secondsElapsed);
	}

	protected void onDrawScene(GLState pGLState, Camera pCamera) {
		if (mScene != null) mScene.onDraw(pGLState, pCamera);
		pCamera.onDrawHUD(pGLState);
	}

	// Touch

	/** A single-pointer touch on the surface view (only while running). */
	@Override
	public boolean onTouch(View pView, MotionEvent pSurfaceMotionEvent) {
		if (!mRunning) return false;
		int action = pSurfaceMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) return true;
		TouchEvent touchEvent = TouchEvent.obtain(pSurfaceMotionEvent.getX(), pSurfaceMotionEvent.getY(), action, pSurfaceMotionEvent.getPointerId(0), pSurfaceMotionEvent);
		onTouchEvent(touchEvent);
		touchEvent.recycle();
		return true;
	}

	public boolean onTouchEvent(TouchEvent pSurfaceTouchEvent) {
		Scene scene = mScene;
		mCamera.convertSurfaceToSceneTouchEvent(pSurfaceTouchEvent, mSurfaceWidth, mSurfaceHeight);
		HUD hud = mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(pSurfaceTouchEvent)) return true;
		return scene != null && scene.onSceneTouchEvent(pSurfaceTouchEvent);
	}
}
