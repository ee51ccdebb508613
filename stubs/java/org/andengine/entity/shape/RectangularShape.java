/* Stand-in for AndEngine GLES2 (not served here): a shape of width x height whose rotation and scale centre is
 * its middle; contains/collides on its scene-space corners. */
package org.andengine.entity.shape;

import org.andengine.entity.primitive.Line;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;

public abstract class RectangularShape extends Shape {
	protected float mWidth, mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		mWidth = pWidth;
		mHeight = pHeight;
		setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }
	/**
	 * Width, height and size setters only store the value here. AndEngine also recomputes the
	 * shape's vertices after each change.
	 */
	public void setWidth(float pWidth) { mWidth = pWidth; }
	public void setHeight(float pHeight) { mHeight = pHeight; }

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(mWidth * 0.5f, mHeight * 0.5f);
	}

	@Override
	public boolean contains(float pX, float pY) {
		return RectangularShapeCollisionChecker.checkContains(this, pX, pY);
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		if (pOtherShape instanceof RectangularShape) return RectangularShapeCollisionChecker.checkCollision(this, (RectangularShape) pOtherShape);
		if (pOtherShape instanceof Line) return RectangularShapeCollisionChecker.checkCollision(this, (Line) pOtherShape);
		return false;
	}
}
