/* Stand-in for AndEngine GLES2 (not served here): a bitmap atlas of a given size keeping its placed
 * sources; a source outside the atlas is refused. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas extends Texture {
	protected final int mWidth, mHeight;
	protected final List<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, PixelFormat.RGBA_8888, pTextureOptions);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override public int getWidth() { return this.mWidth; }
	@Override public int getHeight() { return this.mHeight; }
	public List<IBitmapTextureAtlasSource> getTextureAtlasSources() { return this.mSources; }

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pTextureX, final int pTextureY) {
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + pSource.getTextureWidth() > this.mWidth || pTextureY + pSource.getTextureHeight() > this.mHeight) {
			throw new IllegalArgumentException(pSource + " at " + pTextureX + "," + pTextureY + " exceeds the " + this.mWidth + "x" + this.mHeight + " atlas");
		}
		pSource.setTexturePosition(pTextureX, pTextureY);
		// The source is only recorded here. AndEngine also marks the atlas for re-upload so a
		// loaded atlas shows the new source.
		this.mSources.add(pSource);
	}
}
