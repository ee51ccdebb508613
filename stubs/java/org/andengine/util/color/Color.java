/* Stand-in for AndEngine GLES2 (not served here): an RGBA colour with float channels in [0, 1]. */
package org.andengine.util.color;

public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	private float mRed, mGreen, mBlue, mAlpha;

	public Color(final Color pColor) {
		this.set(pColor);
	}

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getRed() { return this.mRed; }
	public float getGreen() { return this.mGreen; }
	public float getBlue() { return this.mBlue; }
	public float getAlpha() { return this.mAlpha; }
	public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }
	public void set(final Color pColor) { this.set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha); }
	public void set(final float pRed, final float pGreen, final float pBlue) { this.set(pRed, pGreen, pBlue, this.mAlpha); }

	/**
	 * This stub stores only the four channels, while AndEngine's Color also recomputes its packed
	 * ABGR value on each set.
	 */
	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	@Override
	public String toString() {
		return "[" + this.mRed + ", " + this.mGreen + ", " + this.mBlue + ", " + this.mAlpha + "]";
	}
}
