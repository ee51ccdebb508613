/* Stand-in for AndEngine GLES2 (not served here): texture pixel formats. */
package org.andengine.opengl.texture;

public enum PixelFormat {
	RGBA_4444, RGBA_8888, RGB_565, A_8
}
