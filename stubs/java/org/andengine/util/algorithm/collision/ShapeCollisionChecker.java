/* Stand-in for AndEngine GLES2 (not served here): collision of polygons / segments given as scene-space
 * vertex arrays (x0,y0,x1,y1,...): edges that cross, or one shape holding a point of the other. */
package org.andengine.util.algorithm.collision;

public class ShapeCollisionChecker {
	/** pVertexCount 2 is one segment, more is a closed polygon. */
	public static boolean checkCollision(float[] pVerticesA, int pVertexCountA, float[] pVerticesB, int pVertexCountB) {
		int edgesA = ShapeCollisionChecker.edgeCount(pVertexCountA), edgesB = ShapeCollisionChecker.edgeCount(pVertexCountB);
		for (int i = 0; i < edgesA; i++) {
			int i2 = (i + 1) % pVertexCountA;
			for (int j = 0; j < edgesB; j++) {
				int j2 = (j + 1) % pVertexCountB;
				if (ShapeCollisionChecker.checkLineCollision(pVerticesA[2 * i], pVerticesA[2 * i + 1], pVerticesA[2 * i2], pVerticesA[2 * i2 + 1],
						pVerticesB[2 * j], pVerticesB[2 * j + 1], pVerticesB[2 * j2], pVerticesB[2 * j2 + 1])) return true;
			}
		}
		return ShapeCollisionChecker.checkContains(pVerticesA, pVertexCountA, pVerticesB[0], pVerticesB[1])
				|| ShapeCollisionChecker.checkContains(pVerticesB, pVertexCountB, pVerticesA[0], pVerticesA[1]);
	}

	private static int edgeCount(int pVertexCount) {
		return pVertexCount < 2 ? 0 : (pVertexCount == 2 ? 1 : pVertexCount);
	}

	/** Even-odd test of the point against the closed polygon. */
	public static boolean checkContains(float[] pVertices, int pVertexCount, float pX, float pY) {
		if (pVertexCount < 3) return false;
		boolean inside = false;
		for (int i = 0, j = pVertexCount - 1; i < pVertexCount; j = i++) {
			float xi = pVertices[2 * i], yi = pVertices[2 * i + 1], xj = pVertices[2 * j], yj = pVertices[2 * j + 1];
			if ((yi > pY) != (yj > pY) && pX < (xj - xi) * (pY - yi) / (yj - yi) + xi) inside = !inside;
		}
		return inside;
	}

	public static boolean checkLineCollision(float pX1, float pY1, float pX2, float pY2, float pX3, float pY3, float pX4, float pY4) {
		return ShapeCollisionChecker.side(pX1, pY1, pX2, pY2, pX3, pY3) * ShapeCollisionChecker.side(pX1, pY1, pX2, pY2, pX4, pY4) <= 0
				&& ShapeCollisionChecker.side(pX3, pY3, pX4, pY4, pX1, pY1) * ShapeCollisionChecker.side(pX3, pY3, pX4, pY4, pX2, pY2) <= 0;
	}

	/** Which side of the segment 1-2 the point lies on (0: on the segment itself, collinear points beyond it count as a side). */
	private static int side(float pX1, float pY1, float pX2, float pY2, float pPX, float pPY) {
		pX2 -= pX1; pY2 -= pY1; pPX -= pX1; pPY -= pY1;
		double cross = pPX * pY2 - pPY * pX2;
		if (cross == 0) {
			cross = pPX * pX2 + pPY * pY2;
			if (cross > 0) {
				cross = (pPX - pX2) * pX2 + (pPY - pY2) * pY2;
				if (cross < 0) cross = 0;
			}
		}
		return cross < 0 ? -1 : (cross > 0 ? 1 : 0);
	}
}
