/* Stand-in for AndEngine GLES2 (not served here): a tiled sprite that steps through its tiles, each shown for
 * its given milliseconds (a 0 ms tile is skipped), looping unless told otherwise. */
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private long mAnimationDuration;
	private boolean mLoop;
	private double mAnimationProgress;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() { return mAnimationRunning; }

	public void animate(long pFrameDurationEach) {
		long[] durations = new long[getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		animate(durations, true);
	}

	public void animate(long[] pFrameDurations) {
		animate(pFrameDurations, true);
	}

	/**
	 * This stub accepts a durations array of any length and has no animation listener. AndEngine
	 * throws IllegalArgumentException when the array length differs from the frame count.
	 */
	public void animate(long[] pFrameDurations, boolean pLoop) {
		mFrameDurations = pFrameDurations.clone();
		mAnimationDuration = 0;
		for (long duration : pFrameDurations) mAnimationDuration += duration;
		mLoop = pLoop;
		mAnimationProgress = 0;
		mAnimationRunning = mAnimationDuration > 0;
		showFrameAt(0);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) return;
		mAnimationProgress += pSecondsElapsed * 1000.0;
		if (mAnimationProgress >= mAnimationDuration) {
			if (mLoop) {
				mAnimationProgress %= mAnimationDuration;
			} else {
				mAnimationRunning = false;
				mAnimationProgress = mAnimationDuration - 1e-6;
			}
		}
		showFrameAt(mAnimationProgress);
	}

	private void showFrameAt(double pProgress) {
		long end = 0;
		for (int i = 0; i < mFrameDurations.length; i++) {
			end += mFrameDurations[i];
			if (pProgress < end) {
				setCurrentTileIndex(i);
				return;
			}
		}
	}
}
