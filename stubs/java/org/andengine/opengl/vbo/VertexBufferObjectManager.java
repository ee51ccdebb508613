/* Stand-in for AndEngine GLES2 (not served here): vertex buffer manager; vertex buffers are not used (nothing is drawn). */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
