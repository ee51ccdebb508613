/* Stand-in for AndEngine GLES2 (not served here): an atlas whose sources a builder places. Sources are
 * kept with their regions until build, which packs them into the inner BitmapTextureAtlas and
 * moves each region to its place. Load/unload is bookkeeping. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BuildableBitmapTextureAtlas implements ITexture {
	private final BitmapTextureAtlas mAtlas;
	private final List<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();
	private final List<ITextureRegion> mRegions = new ArrayList<ITextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
		this.mAtlas = new BitmapTextureAtlas(pTextureManager, pWidth, pHeight);
	}

	public BitmapTextureAtlas getBitmapTextureAtlas() { return this.mAtlas; }
	@Override public int getWidth() { return this.mAtlas.getWidth(); }
	@Override public int getHeight() { return this.mAtlas.getHeight(); }
	@Override public PixelFormat getPixelFormat() { return this.mAtlas.getPixelFormat(); }
	@Override public TextureOptions getTextureOptions() { return this.mAtlas.getTextureOptions(); }
	@Override public void load() { this.mAtlas.load(); }
	@Override public void unload() { this.mAtlas.unload(); }
	@Override public boolean isLoadedToHardware() { return this.mAtlas.isLoadedToHardware(); }

	/**
	 * Takes the region itself, where AndEngine takes a callback that the builder calls once the
	 * source is placed; here the region is paired with its source only by list index, and the stub
	 * moves it after the builder returns.
	 */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final ITextureRegion pTextureRegion) {
		this.mSources.add(pSource);
		this.mRegions.add(pTextureRegion);
	}

	public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		pTextureAtlasBuilder.build(this.mAtlas, this.mSources);
		for (int i = 0; i < this.mSources.size(); i++) {
			this.mRegions.get(i).setTexturePosition(this.mSources.get(i).getTextureX(), this.mSources.get(i).getTextureY());
		}
		this.mSources.clear();
		this.mRegions.clear();
		return this;
	}
}
