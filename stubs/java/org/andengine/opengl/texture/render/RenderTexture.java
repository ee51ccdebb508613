/* Stand-in for AndEngine GLES2 (not served here): an offscreen render target. init loads it
 * (bookkeeping); begin..end set a pixel-space projection for what is drawn into it (nothing is),
 * keep the clear colour and note the clock's time of the end. */
package org.andengine.opengl.texture.render;

import android.os.SystemClock;

import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class RenderTexture extends Texture {
	protected final int mWidth, mHeight;
	protected boolean mInitialized, mCapturing;
	protected long mEndMillis = -1;
	protected final Color mClearColor = new Color(Color.TRANSPARENT);

	public RenderTexture(final TextureManager pTextureManager, final int pWidth, final int pHeight, final PixelFormat pPixelFormat) {
		super(pTextureManager, pPixelFormat, TextureOptions.NEAREST);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override public int getWidth() { return this.mWidth; }
	@Override public int getHeight() { return this.mHeight; }
	public boolean isInitialized() { return this.mInitialized; }
	public Color getClearColor() { return this.mClearColor; }
	/** Stand-in extra: the clock's time (uptime ms) of the latest end, -1 before the first. */
	public long getEndMillis() { return this.mEndMillis; }

	public void init(final GLState pGLState) {
		this.load();
		this.mInitialized = true;
	}

	public void begin(final GLState pGLState, final boolean pFlipped, final boolean pAppendTransformation, final Color pColor) {
		if (!this.mInitialized || this.mCapturing) throw new IllegalStateException("RenderTexture.begin " + (this.mCapturing ? "twice" : "before init"));
		this.mCapturing = true;
		pGLState.pushProjectionGLMatrix();
		pGLState.orthoProjectionGLMatrixf(0, this.mWidth, pFlipped ? this.mHeight : 0, pFlipped ? 0 : this.mHeight, -1, 1);
		pGLState.pushModelViewGLMatrix();
		if (!pAppendTransformation) pGLState.loadModelViewGLMatrixIdentity();
		this.mClearColor.set(pColor);
	}

	public void end(final GLState pGLState) {
		if (!this.mCapturing) throw new IllegalStateException("RenderTexture.end without begin");
		pGLState.popModelViewGLMatrix();
		pGLState.popProjectionGLMatrix();
		this.mCapturing = false;
		this.mEndMillis = SystemClock.uptimeMillis();
	}
}
