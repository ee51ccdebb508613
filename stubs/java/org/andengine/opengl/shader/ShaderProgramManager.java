/* Stand-in for AndEngine GLES2 (not served here): keeps the shader programs loaded into it (they compile on first bind). */
package org.andengine.opengl.shader;

import java.util.LinkedHashSet;
import java.util.Set;

public class ShaderProgramManager {
	private final Set<ShaderProgram> mLoaded = new LinkedHashSet<ShaderProgram>();

	public ShaderProgramManager() {
	}

	public synchronized void loadShaderProgram(final ShaderProgram pShaderProgram) { this.mLoaded.add(pShaderProgram); }
	public synchronized boolean isShaderProgramLoaded(final ShaderProgram pShaderProgram) { return this.mLoaded.contains(pShaderProgram); }
}
