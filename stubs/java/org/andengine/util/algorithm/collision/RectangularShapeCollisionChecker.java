/* Stand-in for AndEngine GLES2 (not served here): collisions of rectangular shapes on their four
 * scene-space corners (order: left-top, right-top, right-bottom, left-bottom). */
package org.andengine.util.algorithm.collision;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.adt.transformation.Transformation;

public class RectangularShapeCollisionChecker {
	public static boolean checkContains(RectangularShape pRectangularShape, float pX, float pY) {
		// This stub allocates new vertex arrays on each call, where AndEngine fills shared static
		// arrays.
		float[] vertices = new float[8];
		RectangularShapeCollisionChecker.fillVertices(pRectangularShape, vertices);
		return ShapeCollisionChecker.checkContains(vertices, 4, pX, pY);
	}

	public static boolean checkCollision(RectangularShape pRectangularShapeA, RectangularShape pRectangularShapeB) {
		float[] a = new float[8], b = new float[8];
		RectangularShapeCollisionChecker.fillVertices(pRectangularShapeA, a);
		RectangularShapeCollisionChecker.fillVertices(pRectangularShapeB, b);
		return ShapeCollisionChecker.checkCollision(a, 4, b, 4);
	}

	public static boolean checkCollision(RectangularShape pRectangularShape, Line pLine) {
		float[] a = new float[8];
		RectangularShapeCollisionChecker.fillVertices(pRectangularShape, a);
		return ShapeCollisionChecker.checkCollision(a, 4, pLine.getSceneVertices(), 2);
	}

	public static void fillVertices(RectangularShape pRectangularShape, float[] pVertices) {
		RectangularShapeCollisionChecker.fillVertices(0, 0, pRectangularShape.getWidth(), pRectangularShape.getHeight(), pRectangularShape.getLocalToSceneTransformation(), pVertices);
	}

	public static void fillVertices(float pLeft, float pTop, float pRight, float pBottom, Transformation pLocalToSceneTransformation, float[] pVertices) {
		pVertices[0] = pLeft; pVertices[1] = pTop;
		pVertices[2] = pRight; pVertices[3] = pTop;
		pVertices[4] = pRight; pVertices[5] = pBottom;
		pVertices[6] = pLeft; pVertices[7] = pBottom;
		pLocalToSceneTransformation.transform(pVertices);
	}
}
