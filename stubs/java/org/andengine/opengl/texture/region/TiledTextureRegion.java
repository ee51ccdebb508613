/* Stand-in for AndEngine GLES2 (not served here): tiles of one texture area, row by row (index = row * columns + column). */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	protected final ITexture mTexture;
	protected final String mAssetName;
	protected final ITextureRegion[] mTiles;
	protected int mCurrentTileIndex;

	public TiledTextureRegion(final ITexture pTexture, final String pAssetName, final ITextureRegion... pTiles) {
		this.mTexture = pTexture;
		this.mAssetName = pAssetName;
		this.mTiles = pTiles;
	}

	/** Splits w x h at x,y into columns x rows tiles of (w / columns) x (h / rows). */
	public static TiledTextureRegion create(final ITexture pTexture, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight, final int pTileColumns, final int pTileRows, final String pAssetName) {
		// AndEngine's create has no such check, so a zero column or row count fails there on the
		// integer division instead.
		if (pTileColumns < 1 || pTileRows < 1) throw new IllegalArgumentException("Bad tile grid " + pTileColumns + "x" + pTileRows + " for " + pAssetName);
		final int tileWidth = pTextureWidth / pTileColumns;
		final int tileHeight = pTextureHeight / pTileRows;
		final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new TextureRegion(pTexture, pTextureX + (i % pTileColumns) * tileWidth, pTextureY + (i / pTileColumns) * tileHeight, tileWidth, tileHeight, pAssetName);
		}
		return new TiledTextureRegion(pTexture, pAssetName, tiles);
	}

	@Override public int getTileCount() { return this.mTiles.length; }
	@Override public int getCurrentTileIndex() { return this.mCurrentTileIndex; }
	@Override public ITextureRegion getTextureRegion(final int pTileIndex) { return this.mTiles[pTileIndex]; }
	@Override public float getWidth() { return this.mTiles[this.mCurrentTileIndex].getWidth(); }
	@Override public float getHeight() { return this.mTiles[this.mCurrentTileIndex].getHeight(); }
	@Override public float getTextureX() { return this.mTiles[this.mCurrentTileIndex].getTextureX(); }
	@Override public float getTextureY() { return this.mTiles[this.mCurrentTileIndex].getTextureY(); }
	@Override public ITexture getTexture() { return this.mTexture; }
	@Override public String getAssetName() { return this.mAssetName; }

	@Override
	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		// Unlike AndEngine, which stores the index unchecked, this stub throws
		// IndexOutOfBoundsException for an index outside the tile array.
		if (pCurrentTileIndex < 0 || pCurrentTileIndex >= this.mTiles.length) throw new IndexOutOfBoundsException("Tile " + pCurrentTileIndex + " of " + this.mTiles.length + " in " + this.mAssetName);
		this.mCurrentTileIndex = pCurrentTileIndex;
	}

	/** Moves the whole tiled area so that tile 0 starts at x,y. */
	@Override
	public void setTexturePosition(final float pTextureX, final float pTextureY) {
		final float dx = pTextureX - this.mTiles[0].getTextureX(), dy = pTextureY - this.mTiles[0].getTextureY();
		for (final ITextureRegion tile : this.mTiles) tile.setTexturePosition(tile.getTextureX() + dx, tile.getTextureY() + dy);
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final ITextureRegion[] tiles = new ITextureRegion[this.mTiles.length];
		for (int i = 0; i < tiles.length; i++) tiles[i] = this.mTiles[i].deepCopy();
		final TiledTextureRegion copy = new TiledTextureRegion(this.mTexture, this.mAssetName, tiles);
		copy.mCurrentTileIndex = this.mCurrentTileIndex;
		return copy;
	}
}
