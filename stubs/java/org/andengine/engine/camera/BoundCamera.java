/* Stand-in for AndEngine GLES2 (not served here): a camera whose centre, while bounds are enabled, is kept so
 * that it shows nothing outside them. */
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	protected boolean mBoundsEnabled;
	protected float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;

	public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) { mBoundsEnabled = pBoundsEnabled; }

	public void setBounds(float pBoundsXMin, float pBoundsYMin, float pBoundsXMax, float pBoundsYMax) {
		mBoundsXMin = pBoundsXMin;
		mBoundsYMin = pBoundsYMin;
		mBoundsXMax = pBoundsXMax;
		mBoundsYMax = pBoundsYMax;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (!mBoundsEnabled) {
			super.setCenter(pCenterX, pCenterY);
		} else {
			super.setCenter(BoundCamera.bound(pCenterX, getWidth(), mBoundsXMin, mBoundsXMax), BoundCamera.bound(pCenterY, getHeight(), mBoundsYMin, mBoundsYMax));
		}
	}

	private static float bound(float pCenter, float pSize, float pMin, float pMax) {
		if (pSize >= pMax - pMin) return (pMin + pMax) * 0.5f;
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
