/* Stand-in for AndEngine GLES2 (not served here): keeps the loaded fonts. */
package org.andengine.opengl.font;

import java.util.LinkedHashSet;
import java.util.Set;

public class FontManager {
	private final Set<Font> mLoaded = new LinkedHashSet<Font>();

	public FontManager() {
	}

	public synchronized void loadFont(final Font pFont) { this.mLoaded.add(pFont); }
	public synchronized void unloadFont(final Font pFont) { this.mLoaded.remove(pFont); }
	public synchronized boolean isFontLoaded(final Font pFont) { return this.mLoaded.contains(pFont); }
}
