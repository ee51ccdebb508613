/* Stand-in for AndEngine GLES2 (not served here): an image placed into a bitmap atlas: its size and position there. */
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
	int getTextureX();
	int getTextureY();
	void setTexturePosition(int pTextureX, int pTextureY);
	int getTextureWidth();
	int getTextureHeight();
}
