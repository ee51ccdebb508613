/* Stand-in for AndEngine GLES2 (not served here): the visible part of the scene (xMin..xMax, yMin..yMax), the
 * surface it is shown on (pixels) and its HUD, which it updates and draws. Touches go from surface pixels to
 * scene coordinates through it. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Camera {
	protected float mXMin, mXMax, mYMin, mYMax;
	protected int mSurfaceWidth, mSurfaceHeight;
	protected HUD mHUD;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
		mXMin = pXMin;
		mYMin = pYMin;
		mXMax = pXMax;
		mYMax = pYMax;
	}

	public float getXMin() { return mXMin; }
	public float getXMax() { return mXMax; }
	public float getYMin() { return mYMin; }
	public float getYMax() { return mYMax; }
	public float getWidth() { return mXMax - mXMin; }
	public float getHeight() { return mYMax - mYMin; }
	public float getCenterX() { return (mXMin + mXMax) * 0.5f; }
	public float getCenterY() { return (mYMin + mYMax) * 0.5f; }

	public void setCenter(float pCenterX, float pCenterY) {
		float dx = pCenterX - getCenterX(), dy = pCenterY - getCenterY();
		set(mXMin + dx, mYMin + dy, mXMax + dx, mYMax + dy);
	}

	/**
	 * pSurfaceX and pSurfaceY are dropped, so the surface is taken to start at pixel 0,0;
	 * AndEngine keeps that offset as well.
	 */
	public void setSurfaceSize(int pSurfaceX, int pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) {
		mSurfaceWidth = pSurfaceWidth;
		mSurfaceHeight = pSurfaceHeight;
	}

	public int getSurfaceWidth() { return mSurfaceWidth; }
	public int getSurfaceHeight() { return mSurfaceHeight; }

	public HUD getHUD() { return mHUD; }
	public boolean hasHUD() { return mHUD != null; }

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
		if (pHUD != null) pHUD.setCamera(this);
	}

	public void onUpdate(float pSecondsElapsed) {
		if (mHUD != null) mHUD.onUpdate(pSecondsElapsed);
	}

	public void onDrawHUD(GLState pGLState) {
		if (mHUD != null) mHUD.onDraw(pGLState, this);
	}

	public void convertSurfaceToSceneTouchEvent(TouchEvent pSurfaceTouchEvent, int pSurfaceWidth, int pSurfaceHeight) {
		float relativeX = pSurfaceTouchEvent.getX() / pSurfaceWidth;
		float relativeY = pSurfaceTouchEvent.getY() / pSurfaceHeight;
		pSurfaceTouchEvent.set(mXMin + relativeX * getWidth(), mYMin + relativeY * getHeight());
	}

	public void convertSceneToCameraSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		pSceneTouchEvent.offset(-mXMin, -mYMin);
	}

	public void convertCameraSceneToSceneTouchEvent(TouchEvent pCameraSceneTouchEvent) {
		pCameraSceneTouchEvent.offset(mXMin, mYMin);
	}
}
