/* Stand-in for AndEngine GLES2 (not served here): a texture; load/unload is bookkeeping, nothing reaches the GPU. */
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	PixelFormat getPixelFormat();
	TextureOptions getTextureOptions();
	void load();
	void unload();
	boolean isLoadedToHardware();
}
