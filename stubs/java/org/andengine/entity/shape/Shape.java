/* Stand-in for AndEngine GLES2 (not served here): base of drawn shapes. A shape given a shader program binds it
 * in preDraw and unbinds it in postDraw (the program's own code runs; GL itself does nothing here). */
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public abstract class Shape extends Entity implements IShape {
	private static final VertexBufferObjectAttributes VERTEX_BUFFER_OBJECT_ATTRIBUTES = new VertexBufferObjectAttributes();

	protected final VertexBufferObjectManager mVertexBufferObjectManager;
	protected ShaderProgram mShaderProgram;

	public Shape(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	public ShaderProgram getShaderProgram() { return mShaderProgram; }
	public void setShaderProgram(ShaderProgram pShaderProgram) { mShaderProgram = pShaderProgram; }

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		if (mShaderProgram != null) mShaderProgram.bind(pGLState, Shape.VERTEX_BUFFER_OBJECT_ATTRIBUTES);
	}

	@Override
	protected void postDraw(GLState pGLState, Camera pCamera) {
		if (mShaderProgram != null) mShaderProgram.unbind(pGLState);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
