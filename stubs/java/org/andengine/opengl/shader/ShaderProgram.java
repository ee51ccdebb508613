/* Stand-in for AndEngine GLES2 (not served here): a GLSL program, without GL calls. compile gives it a
 * program id, then link reads the uniforms and attributes the sources declare and gives each a
 * location (AndEngine's fixed slots for its attributes). bind compiles on first use and makes it
 * the GLState's current program. */
package org.andengine.opengl.shader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {
	private static final Pattern DECLARATION = Pattern.compile("\\b(uniform|attribute)\\s+(?:(?:lowp|mediump|highp)\\s+)?\\w+\\s+(\\w+)\\s*;");
	private static int sNextProgramID = 1;

	protected final String mVertexShaderSource, mFragmentShaderSource;
	protected int mProgramID = -1;
	protected boolean mCompiled;
	protected final Map<String, Integer> mUniformLocations = new HashMap<String, Integer>();
	protected final Map<String, Integer> mAttributeLocations = new HashMap<String, Integer>();

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		this.mVertexShaderSource = pVertexShaderSource;
		this.mFragmentShaderSource = pFragmentShaderSource;
	}

	public boolean isCompiled() { return this.mCompiled; }

	/**
	 * Ids come from a shared counter starting at 1, not from glCreateProgram, and no source is
	 * compiled. Only link's checks can fail.
	 */
	protected void compile(final GLState pGLState) throws ShaderProgramException {
		synchronized (ShaderProgram.class) {
			this.mProgramID = ShaderProgram.sNextProgramID++;
		}
		this.link(pGLState);
		this.mCompiled = true;
	}

	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
		if (!this.mVertexShaderSource.contains("main") || !this.mFragmentShaderSource.contains("main")) throw new ShaderProgramLinkException("A shader has no main()");
		this.mUniformLocations.clear();
		this.mAttributeLocations.clear();
		final String[] fixed = { ShaderProgramConstants.ATTRIBUTE_POSITION, ShaderProgramConstants.ATTRIBUTE_COLOR, "a_normal", ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES };
		final Matcher m = ShaderProgram.DECLARATION.matcher(this.mVertexShaderSource + "\n" + this.mFragmentShaderSource);
		while (m.find()) {
			final String name = m.group(2);
			final Map<String, Integer> locations = m.group(1).equals("uniform") ? this.mUniformLocations : this.mAttributeLocations;
			if (locations.containsKey(name)) continue;
			int location = locations.size();
			if (locations == this.mAttributeLocations) {
				location = Arrays.asList(fixed).indexOf(name);
				if (location < 0) location = fixed.length + locations.size();
			}
			locations.put(name, location);
		}
	}

	/**
	 * The attributes argument is ignored here. AndEngine also sets the vertex attribute pointers
	 * from it after making the program current.
	 */
	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) throws ShaderProgramException {
		if (!this.mCompiled) this.compile(pGLState);
		pGLState.useProgram(this.mProgramID);
	}

	public void unbind(final GLState pGLState) throws ShaderProgramException {
	}

	public int getUniformLocation(final String pUniformName) {
		final Integer location = this.mUniformLocations.get(pUniformName);
		if (location == null) throw new ShaderProgramException("Unexpected uniform: '" + pUniformName + "'");
		return location;
	}

	public int getAttributeLocation(final String pAttributeName) {
		final Integer location = this.mAttributeLocations.get(pAttributeName);
		if (location == null) throw new ShaderProgramException("Unexpected attribute: '" + pAttributeName + "'");
		return location;
	}
}
