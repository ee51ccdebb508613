package com.alderen.trippykoala.objects;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.util.GLState;

/**
 * Background layer that scrolls its entities along one axis. Each second the parallax value moves
 * by the change per second; an entity is offset by that value times the scroll factor times its own
 * parallax factor, wrapped over its repeat period, and is drawn repeated over that period so that
 * its copies cover the layer's span.
 */
public class ParallaxLayer extends Entity {

	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	private final boolean mVertical;
	private final boolean mReverse;
	private final float mSpan;
	private float mParallaxValue = 0;
	private float mParallaxChangePerSecond = 0;
	private float mParallaxScrollFactor = 1;

	/**
	 * @param pVertical true scrolls along y, false along x.
	 * @param pSpan length from the layer's origin that the copies keep covered, at least the
	 *            camera's size along the axis.
	 * @param pReverse false moves the entities towards growing coordinates (down or right).
	 */
	public ParallaxLayer(Camera pCamera, boolean pVertical, int pSpan, boolean pReverse) {
		super();
		mVertical = pVertical;
		mReverse = pReverse;
		mSpan = Math.max(pSpan, pVertical ? pCamera.getHeight() : pCamera.getWidth());
	}

	public void setParallaxChangePerSecond(float pParallaxChangePerSecond) {
		mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	public void setParallaxScrollFactor(float pParallaxScrollFactor) {
		mParallaxScrollFactor = pParallaxScrollFactor;
	}

	/**
	 * The entity's shape becomes a child of this layer; its position at this call is its base.
	 */
	public void attachParallaxEntity(ParallaxEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
		attachChild(pParallaxEntity.mShape);
		pParallaxEntity.scroll(mVertical, 0);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		mParallaxValue += mParallaxChangePerSecond * pSecondsElapsed;
		final float value = (mReverse ? -mParallaxValue : mParallaxValue) * mParallaxScrollFactor;
		for (ParallaxEntity entity : mParallaxEntities) {
			entity.scroll(mVertical, value);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Draws every copy of each entity in attach order, so an entity and its copies all lie under
	 * the entities attached after it.
	 */
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		pGLState.pushModelViewGLMatrix();
		onApplyTransformations(pGLState);
		for (ParallaxEntity entity : mParallaxEntities) {
			entity.draw(pGLState, pCamera, mVertical, mSpan);
		}
		pGLState.popModelViewGLMatrix();
	}

	/**
	 * A shape scrolled by a layer at its own speed.
	 */
	public static class ParallaxEntity {

		private final float mParallaxFactor;
		private final RectangularShape mShape;
		private final boolean mReverse;
		private final int mRepeatEvery;
		private final float mBaseX;
		private final float mBaseY;

		/**
		 * @param pParallaxFactor speed relative to the layer's value (0 keeps it still).
		 * @param pReverse true scrolls this entity against the layer's direction.
		 * @param pRepeatEvery copies lie every pRepeatEvery times the shape's size (1: edge to edge).
		 */
		public ParallaxEntity(float pParallaxFactor, RectangularShape pShape, boolean pReverse, int pRepeatEvery) {
			mParallaxFactor = pParallaxFactor;
			mShape = pShape;
			mReverse = pReverse;
			mRepeatEvery = Math.max(1, pRepeatEvery);
			mBaseX = pShape.getX();
			mBaseY = pShape.getY();
		}

		private float getSize(boolean pVertical) {
			return pVertical ? mShape.getHeight() : mShape.getWidth();
		}

		/**
		 * Moves the shape itself to its base plus the offset wrapped into [0, period).
		 */
		private void scroll(boolean pVertical, float pValue) {
			final float period = getSize(pVertical) * mRepeatEvery;
			float offset = pValue * mParallaxFactor * (mReverse ? -1 : 1);
			if (period > 0) {
				offset %= period;
				if (offset < 0) {
					offset += period;
				}
			}
			if (pVertical) {
				mShape.setY(mBaseY + offset);
			} else {
				mShape.setX(mBaseX + offset);
			}
		}

		/**
		 * Draws the shape at each copy that meets [0, span), then puts it back where it was.
		 */
		private void draw(GLState pGLState, Camera pCamera, boolean pVertical, float pSpan) {
			final float size = getSize(pVertical);
			final float period = size * mRepeatEvery;
			final float current = pVertical ? mShape.getY() : mShape.getX();
			if (period <= 0) {
				mShape.onDraw(pGLState, pCamera);
				return;
			}
			float position = current;
			while (position + size > 0) {
				position -= period;
			}
			for (position += period; position < pSpan; position += period) {
				setAxis(pVertical, position);
				mShape.onDraw(pGLState, pCamera);
			}
			setAxis(pVertical, current);
		}

		private void setAxis(boolean pVertical, float pPosition) {
			if (pVertical) {
				mShape.setY(pPosition);
			} else {
				mShape.setX(pPosition);
			}
		}
	}
}
