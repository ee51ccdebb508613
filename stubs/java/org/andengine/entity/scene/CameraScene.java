/* Stand-in for AndEngine GLES2 (not served here): a scene laid out in camera coordinates (fixed on screen): its
 * touches are moved from scene to camera-scene coordinates (minus the camera's top-left). */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene() {
		this(null);
	}

	public CameraScene(Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() { return mCamera; }
	public void setCamera(Camera pCamera) { mCamera = pCamera; }

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (mCamera == null) return false;
		mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
		if (super.onSceneTouchEvent(pSceneTouchEvent)) return true;
		mCamera.convertCameraSceneToSceneTouchEvent(pSceneTouchEvent);
		return false;
	}

	@Override
	protected boolean onChildSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (!(mChildScene instanceof CameraScene)) return super.onChildSceneTouchEvent(pSceneTouchEvent);
		mCamera.convertCameraSceneToSceneTouchEvent(pSceneTouchEvent);
		boolean handled = super.onChildSceneTouchEvent(pSceneTouchEvent);
		mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
		return handled;
	}
}
