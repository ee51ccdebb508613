/* Stand-in for AndEngine GLES2 (not served here): base texture keeping its manager, format and options;
 * load/unload mark it and tell the manager. */
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {
	protected final TextureManager mTextureManager;
	protected final PixelFormat mPixelFormat;
	protected final TextureOptions mTextureOptions;
	protected boolean mLoadedToHardware;

	public Texture(final TextureManager pTextureManager, final PixelFormat pPixelFormat, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mPixelFormat = pPixelFormat;
		this.mTextureOptions = pTextureOptions;
	}

	@Override public PixelFormat getPixelFormat() { return this.mPixelFormat; }
	@Override public TextureOptions getTextureOptions() { return this.mTextureOptions; }
	@Override public boolean isLoadedToHardware() { return this.mLoadedToHardware; }

	@Override
	public void load() {
		this.mLoadedToHardware = true;
		this.mTextureManager.loadTexture(this);
	}

	@Override
	public void unload() {
		this.mLoadedToHardware = false;
		this.mTextureManager.unloadTexture(this);
	}
}
