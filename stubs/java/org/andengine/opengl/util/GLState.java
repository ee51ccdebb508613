/* Stand-in for AndEngine GLES2 (not served here): GL state without GL calls: projection and model-view
 * matrix stacks (column-major 4x4, as GL) and the program in use. */
package org.andengine.opengl.util;

import java.util.ArrayDeque;

public class GLState {
	private float[] mProjection = GLState.identity(), mModelView = GLState.identity();
	private final ArrayDeque<float[]> mProjectionStack = new ArrayDeque<float[]>(), mModelViewStack = new ArrayDeque<float[]>();
	private final float[] mModelViewProjection = new float[16];
	private int mCurrentProgramID = -1;

	public GLState() {
	}

	private static float[] identity() {
		final float[] m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1;
		return m;
	}

	public void pushProjectionGLMatrix() { this.mProjectionStack.push(this.mProjection.clone()); }
	/**
	 * Popping an empty stack throws NoSuchElementException from ArrayDeque here, not AndEngine's
	 * own matrix stack underflow exception.
	 */
	public void popProjectionGLMatrix() { this.mProjection = this.mProjectionStack.pop(); }
	public void pushModelViewGLMatrix() { this.mModelViewStack.push(this.mModelView.clone()); }
	public void popModelViewGLMatrix() { this.mModelView = this.mModelViewStack.pop(); }
	public void loadModelViewGLMatrixIdentity() { this.mModelView = GLState.identity(); }
	/**
	 * Only records the id; AndEngine's GLState also issues the GL call to switch programs.
	 */
	public void useProgram(final int pProgramID) { this.mCurrentProgramID = pProgramID; }
	public int getCurrentProgramID() { return this.mCurrentProgramID; }

	/** Replaces the projection with an orthographic one (as glOrthof). */
	public void orthoProjectionGLMatrixf(final float pLeft, final float pRight, final float pBottom, final float pTop, final float pZNear, final float pZFar) {
		final float[] m = new float[16];
		m[0] = 2 / (pRight - pLeft);
		m[5] = 2 / (pTop - pBottom);
		m[10] = -2 / (pZFar - pZNear);
		m[12] = -(pRight + pLeft) / (pRight - pLeft);
		m[13] = -(pTop + pBottom) / (pTop - pBottom);
		m[14] = -(pZFar + pZNear) / (pZFar - pZNear);
		m[15] = 1;
		this.mProjection = m;
	}

	/** Projection x model-view. */
	public float[] getModelViewProjectionGLMatrix() {
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float s = 0;
				for (int k = 0; k < 4; k++) s += this.mProjection[k * 4 + row] * this.mModelView[col * 4 + k];
				this.mModelViewProjection[col * 4 + row] = s;
			}
		}
		return this.mModelViewProjection;
	}
}
