/* Stand-in for AndEngine GLES2 (not served here): a PNG in the app's assets. create() opens it and reads
 * its real size with BitmapFactory (bounds only); a missing or unreadable asset throws
 * IllegalArgumentException with the path. */
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final String mAssetPath;
	private final int mWidth, mHeight;
	private int mX, mY;

	public AssetBitmapTextureAtlasSource(final String pAssetPath, final int pWidth, final int pHeight) {
		this.mAssetPath = pAssetPath;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// Unlike AndEngine, which logs a failed read and still returns a source with the
			// undecoded size, this stub throws IllegalArgumentException, as it also does just
			// below for a file that is not a readable image.
			throw new IllegalArgumentException("Asset not found: " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) throw new IllegalArgumentException("Asset is not a readable image: " + pAssetPath);
		return new AssetBitmapTextureAtlasSource(pAssetPath, options.outWidth, options.outHeight);
	}

	public String getAssetPath() { return this.mAssetPath; }
	@Override public int getTextureX() { return this.mX; }
	@Override public int getTextureY() { return this.mY; }
	@Override public int getTextureWidth() { return this.mWidth; }
	@Override public int getTextureHeight() { return this.mHeight; }

	@Override
	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		this.mX = pTextureX;
		this.mY = pTextureY;
	}

	@Override
	public String toString() {
		return this.mAssetPath + " (" + this.mWidth + "x" + this.mHeight + ")";
	}
}
