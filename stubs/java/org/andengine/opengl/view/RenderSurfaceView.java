/* Stand-in for AndEngine GLES2 (not served here): the game's view (a plain View, no GL). It is measured by the
 * engine's resolution policy; its surface "exists" once it has been laid out with a size, or at the latest
 * when the activity resumes (then sized from the display), and the engine's surface size follows its size.
 * Its touch events go to the engine. */
package org.andengine.opengl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;
	private IRendererListener mRendererListener;
	private boolean mSurfaceCreated;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mSurfaceCheck = new Runnable() {
		@Override
		public void run() {
			RenderSurfaceView.this.checkSurface();
		}
	};

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
		mEngine = pEngine;
		mRendererListener = pRendererListener;
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		if (mEngine == null) {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		} else {
			mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
		}
	}

	public void onResolutionChanged(int pWidth, int pHeight) {
		setMeasuredDimension(pWidth, pHeight);
	}

	@Override
	protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if (pWidth > 0 && pHeight > 0) mHandler.post(mSurfaceCheck);
	}

	/** Called by the activity when it resumes. */
	public void onResume() {
		mHandler.post(mSurfaceCheck);
	}

	private void checkSurface() {
		if (mEngine == null) return;
		int width = getWidth(), height = getHeight();
		if (width <= 0 || height <= 0) {
			if (mSurfaceCreated) return;
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int[] size = mEngine.getEngineOptions().getResolutionPolicy().measure(metrics.widthPixels, metrics.heightPixels);
			width = size[0];
			height = size[1];
		}
		if (mSurfaceCreated && width == mEngine.getSurfaceWidth() && height == mEngine.getSurfaceHeight()) return;
		mEngine.setSurfaceSize(width, height);
		if (!mSurfaceCreated) {
			mSurfaceCreated = true;
			mRendererListener.onSurfaceCreated(mEngine.getGLState());
		}
		mRendererListener.onSurfaceChanged(mEngine.getGLState(), width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return mEngine != null ? mEngine.onTouch(this, pEvent) : super.onTouchEvent(pEvent);
	}
}
