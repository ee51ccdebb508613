/* Stand-in for AndEngine GLES2 (not served here): a font on a texture, keeping what it was made with
 * (asset path, size, antialias, android.graphics.Color ints, stroke). No glyphs are rendered.
 * load/unload is bookkeeping with its texture and manager. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
	protected final FontManager mFontManager;
	protected final ITexture mTexture;
	protected final String mAssetPath;
	protected final float mSize, mStrokeWidth;
	protected final boolean mAntiAlias;
	protected final int mColor, mStrokeColor;

	public Font(final FontManager pFontManager, final ITexture pTexture, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
		this.mAssetPath = pAssetPath;
		this.mSize = pSize;
		this.mAntiAlias = pAntiAlias;
		this.mColor = pColor;
		this.mStrokeWidth = pStrokeWidth;
		this.mStrokeColor = pStrokeColor;
	}

	public ITexture getTexture() { return this.mTexture; }
	public String getAssetPath() { return this.mAssetPath; }
	public float getLineHeight() { return this.mSize; }

	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}
}
