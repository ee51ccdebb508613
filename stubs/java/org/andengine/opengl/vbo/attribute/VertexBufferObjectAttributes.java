/* Stand-in for AndEngine GLES2 (not served here): the vertex attribute layout handed to ShaderProgram.bind (no drawing). */
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	public VertexBufferObjectAttributes() {
	}
}
