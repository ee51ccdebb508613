/* Stand-in for AndEngine GLES2 (not served here): a rectangle of a texture. getAssetName() is a stand-in extra: the asset path the region was
 * read from (e.g. "gfx/game/koala.png"), null for regions not made from an asset. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	float getTextureX();
	float getTextureY();
	void setTexturePosition(float pTextureX, float pTextureY);
	float getWidth();
	float getHeight();
	ITexture getTexture();
	String getAssetName();
	ITextureRegion deepCopy();
}
