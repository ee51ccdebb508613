/* Stand-in for AndEngine GLES2 (not served here): sizes the render view to the largest size of the given
 * width:height ratio that fits the space it is offered. */
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}

	/** The size {width, height} for the available pixels. */
	public int[] measure(int pAvailableWidth, int pAvailableHeight) {
		if ((float) pAvailableWidth / pAvailableHeight < mRatio) {
			return new int[] { pAvailableWidth, Math.round(pAvailableWidth / mRatio) };
		}
		return new int[] { Math.round(pAvailableHeight * mRatio), pAvailableHeight };
	}

	public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
		int width = MeasureSpec.getSize(pWidthMeasureSpec), height = MeasureSpec.getSize(pHeightMeasureSpec);
		if (width <= 0 || height <= 0) {
			pRenderSurfaceView.onResolutionChanged(width, height);
			return;
		}
		int[] size = measure(width, height);
		pRenderSurfaceView.onResolutionChanged(size[0], size[1]);
	}
}
