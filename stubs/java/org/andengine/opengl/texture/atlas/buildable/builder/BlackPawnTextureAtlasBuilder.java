/* Stand-in for AndEngine GLES2 (not served here): packs sources into the atlas by binary splitting
 * ("black pawn"), largest first, with the given border, spacing between sources and padding
 * around each; throws when they do not all fit. */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<T extends IBitmapTextureAtlasSource, A extends BitmapTextureAtlas> implements ITextureAtlasBuilder<T, A> {
	private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
		this.mBorderSpacing = pTextureAtlasBorderSpacing;
		this.mSourceSpacing = pTextureAtlasSourceSpacing;
		this.mSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(final A pTextureAtlas, final List<T> pSources) throws TextureAtlasBuilderException {
		final List<T> sources = new ArrayList<T>(pSources);
		// Sorts by longer side, then by area, both largest first, where AndEngine sorts by width
		// and then height, so the positions sources get can differ from AndEngine's.
		sources.sort((a, b) -> Math.max(b.getTextureWidth(), b.getTextureHeight()) != Math.max(a.getTextureWidth(), a.getTextureHeight())
				? Math.max(b.getTextureWidth(), b.getTextureHeight()) - Math.max(a.getTextureWidth(), a.getTextureHeight())
				: b.getTextureWidth() * b.getTextureHeight() - a.getTextureWidth() * a.getTextureHeight());
		final int border = this.mBorderSpacing, spacing = this.mSourceSpacing, padding = this.mSourcePadding;
		final Node root = new Node(border, border, pTextureAtlas.getWidth() - 2 * border + spacing, pTextureAtlas.getHeight() - 2 * border + spacing);
		for (final T source : sources) {
			final Node node = root.insert(source.getTextureWidth() + 2 * padding + spacing, source.getTextureHeight() + 2 * padding + spacing);
			if (node == null) throw new TextureAtlasBuilderException("Could not place " + source + " into the " + pTextureAtlas.getWidth() + "x" + pTextureAtlas.getHeight() + " atlas");
			pTextureAtlas.addTextureAtlasSource(source, node.mX + padding, node.mY + padding);
		}
	}

	private static class Node {
		final int mX, mY, mWidth, mHeight;
		Node mChildA, mChildB;
		boolean mUsed;

		Node(final int pX, final int pY, final int pWidth, final int pHeight) {
			this.mX = pX;
			this.mY = pY;
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		Node insert(final int pWidth, final int pHeight) {
			if (this.mChildA != null) {
				final Node node = this.mChildA.insert(pWidth, pHeight);
				return node != null ? node : this.mChildB.insert(pWidth, pHeight);
			}
			if (this.mUsed || pWidth > this.mWidth || pHeight > this.mHeight) return null;
			if (pWidth == this.mWidth && pHeight == this.mHeight) {
				this.mUsed = true;
				return this;
			}
			final boolean splitColumn = this.mWidth - pWidth > this.mHeight - pHeight;
			this.mChildA = new Node(this.mX, this.mY, splitColumn ? pWidth : this.mWidth, splitColumn ? this.mHeight : pHeight);
			this.mChildB = splitColumn ? new Node(this.mX + pWidth, this.mY, this.mWidth - pWidth, this.mHeight) : new Node(this.mX, this.mY + pHeight, this.mWidth, this.mHeight - pHeight);
			return this.mChildA.insert(pWidth, pHeight);
		}
	}
}
