/* Stand-in for AndEngine GLES2 (not served here): a region split into tiles; getWidth()/getHeight() give one (the current) tile's size. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
	int getCurrentTileIndex();
	void setCurrentTileIndex(int pCurrentTileIndex);
	ITextureRegion getTextureRegion(int pTileIndex);
	@Override ITiledTextureRegion deepCopy();
}
