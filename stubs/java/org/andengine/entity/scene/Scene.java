/* Stand-in for AndEngine GLES2 (not served here): root of what the engine shows. It updates and draws its
 * children, then its child scene. A touch goes to the child scene first, then to the touch areas in registration order that contain it (onAreaTouched with local coordinates, then the area
 * listener), then to the scene touch listener. With touch-area binding, a later move/up/cancel of the same
 * pointer goes first to the area that took the down (or move). */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Scene extends Entity {
	protected Scene mParentScene;
	protected Scene mChildScene;
	private Background mBackground = new Background(Color.BLACK);
	private boolean mBackgroundEnabled = true;
	protected IOnSceneTouchListener mOnSceneTouchListener;
	protected IOnAreaTouchListener mOnAreaTouchListener;
	protected final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled, mTouchAreaBindingOnActionMoveEnabled;
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();

	public Scene() {
	}

	public Background getBackground() { return mBackground; }
	public void setBackground(Background pBackground) { mBackground = pBackground; }
	public boolean isBackgroundEnabled() { return mBackgroundEnabled; }
	public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public void setOnAreaTouchListener(IOnAreaTouchListener pListener) { mOnAreaTouchListener = pListener; }
	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mTouchAreaBindingOnActionDownEnabled = pEnabled; }
	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) { mTouchAreaBindingOnActionMoveEnabled = pEnabled; }

	public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }

	// Child scene

	public void setParentScene(Scene pParentScene) { mParentScene = pParentScene; }
	public Scene getChildScene() { return mChildScene; }
	public boolean hasChildScene() { return mChildScene != null; }

	public void setChildScene(Scene pChildScene) {
		pChildScene.setParentScene(this);
		mChildScene = pChildScene;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	// Update and draw

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Never updates the background; AndEngine's Scene also passes the elapsed seconds to its
		// background's onUpdate on each update.
		Scene childScene = mChildScene;
		super.onManagedUpdate(pSecondsElapsed);
		if (childScene != null) childScene.onUpdate(pSecondsElapsed);
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		Scene childScene = mChildScene;
		// Draws no background even when it is enabled; AndEngine's Scene draws its background
		// first, under the camera's background matrix, before its children and child scene.
		super.onManagedDraw(pGLState, pCamera);
		if (childScene != null) childScene.onDraw(pGLState, pCamera);
	}

	// Touch

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		int pointerID = pSceneTouchEvent.getPointerID();
		boolean binding = mTouchAreaBindingOnActionDownEnabled || mTouchAreaBindingOnActionMoveEnabled;
		if (binding && !pSceneTouchEvent.isActionDown()) {
			ITouchArea bound = mTouchAreaBindings.get(pointerID);
			if (bound != null) {
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) mTouchAreaBindings.remove(pointerID);
				if (onAreaTouchEvent(pSceneTouchEvent, pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), bound)) return true;
			}
		}
		if (mChildScene != null && onChildSceneTouchEvent(pSceneTouchEvent)) return true;
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (ITouchArea touchArea : new ArrayList<ITouchArea>(mTouchAreas)) {
			if (touchArea.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, x, y, touchArea)) {
				if ((mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
						|| (mTouchAreaBindingOnActionMoveEnabled && pSceneTouchEvent.isActionMove())) {
					mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	protected boolean onChildSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		return mChildScene.onSceneTouchEvent(pSceneTouchEvent);
	}

	protected boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, float pSceneX, float pSceneY, ITouchArea pTouchArea) {
		float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		if (pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
		return mOnAreaTouchListener != null && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}
}
