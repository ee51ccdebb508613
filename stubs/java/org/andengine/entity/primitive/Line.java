/* Stand-in for AndEngine GLES2 (not served here): a line from (x, y) to (x2, y2) in its parent's space. */
package org.andengine.entity.primitive;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class Line extends Shape {
	protected float mX2, mY2;

	public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1, pVertexBufferObjectManager);
		mX2 = pX2;
		mY2 = pY2;
	}

	/** The two end points in scene space. */
	public float[] getSceneVertices() {
		return convertLocalToSceneCoordinates(new float[] { 0, 0, mX2 - mX, mY2 - mY });
	}

	@Override
	public boolean contains(float pX, float pY) {
		return false;
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		if (pOtherShape instanceof Line) return ShapeCollisionChecker.checkCollision(getSceneVertices(), 2, ((Line) pOtherShape).getSceneVertices(), 2);
		if (pOtherShape instanceof RectangularShape) return RectangularShapeCollisionChecker.checkCollision((RectangularShape) pOtherShape, this);
		return false;
	}
}
