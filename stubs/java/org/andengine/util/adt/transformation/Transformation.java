/* Stand-in for AndEngine GLES2 (not served here): a 2D affine transformation
 * (x' = a*x + c*y + tx, y' = b*x + d*y + ty), composed with post-operations. */
package org.andengine.util.adt.transformation;

public class Transformation {
	private float a = 1, b, c, d = 1, tx, ty;

	private Transformation set(float pA, float pB, float pC, float pD, float pTX, float pTY) {
		a = pA; b = pB; c = pC; d = pD; tx = pTX; ty = pTY;
		return this;
	}

	public Transformation setToIdentity() {
		return set(1, 0, 0, 1, 0, 0);
	}

	public Transformation postTranslate(float pX, float pY) {
		return set(a, b, c, d, tx + pX, ty + pY);
	}

	public Transformation postScale(float pScaleX, float pScaleY) {
		return set(a * pScaleX, b * pScaleY, c * pScaleX, d * pScaleY, tx * pScaleX, ty * pScaleY);
	}

	/** Degrees, clockwise on a y-down screen. */
	public Transformation postRotate(float pAngle) {
		double rad = Math.toRadians(pAngle);
		float sin = (float) Math.sin(rad), cos = (float) Math.cos(rad);
		return set(a * cos - b * sin, a * sin + b * cos, c * cos - d * sin, c * sin + d * cos, tx * cos - ty * sin, tx * sin + ty * cos);
	}

	/** This transformation followed by o. */
	public Transformation postConcat(Transformation o) {
		return set(a * o.a + b * o.c, a * o.b + b * o.d, c * o.a + d * o.c, c * o.b + d * o.d, tx * o.a + ty * o.c + o.tx, tx * o.b + ty * o.d + o.ty);
	}

	public Transformation invert() {
		float det = a * d - b * c;
		return set(d / det, -b / det, -c / det, a / det, (c * ty - d * tx) / det, (b * tx - a * ty) / det);
	}

	/** Transforms the x,y pairs of pVertices in place. */
	public void transform(float[] pVertices) {
		for (int i = 0; i + 1 < pVertices.length; i += 2) {
			float x = pVertices[i], y = pVertices[i + 1];
			pVertices[i] = a * x + c * y + tx;
			pVertices[i + 1] = b * x + d * y + ty;
		}
	}
}
