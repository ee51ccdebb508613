/* Stand-in for AndEngine GLES2 (not served here): keeps the set of loaded textures. */
package org.andengine.opengl.texture;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {
	private final Set<ITexture> mLoaded = new LinkedHashSet<ITexture>();

	public TextureManager() {
	}

	public synchronized boolean loadTexture(final ITexture pTexture) { return this.mLoaded.add(pTexture); }
	public synchronized boolean unloadTexture(final ITexture pTexture) { return this.mLoaded.remove(pTexture); }
	public synchronized boolean isTextureManaged(final ITexture pTexture) { return this.mLoaded.contains(pTexture); }
}
