/* Stand-in for AndEngine GLES2 (not served here): a texture region keeping its texture, position, size and source asset. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	protected float mTextureX, mTextureY;
	protected final float mTextureWidth, mTextureHeight;
	/**
	 * AndEngine's TextureRegion has no asset name; here the five-argument constructor leaves it
	 * null.
	 */
	protected final String mAssetName;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight, null);
	}

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight, final String pAssetName) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
		this.mAssetName = pAssetName;
	}

	@Override public float getTextureX() { return this.mTextureX; }
	@Override public float getTextureY() { return this.mTextureY; }
	@Override public float getWidth() { return this.mTextureWidth; }
	@Override public float getHeight() { return this.mTextureHeight; }
	@Override public ITexture getTexture() { return this.mTexture; }
	@Override public String getAssetName() { return this.mAssetName; }

	/**
	 * Only stores the new position; AndEngine's TextureRegion also recomputes its UV coordinates
	 * here.
	 */
	@Override
	public void setTexturePosition(final float pTextureX, final float pTextureY) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(this.mTexture, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight, this.mAssetName);
	}
}
