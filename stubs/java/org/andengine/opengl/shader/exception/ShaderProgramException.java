/* Stand-in for AndEngine GLES2 (not served here): shader program failure (unchecked, as in AndEngine). */
package org.andengine.opengl.shader.exception;

public class ShaderProgramException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ShaderProgramException(final String pMessage) {
		super(pMessage);
	}
}
