/* Stand-in for AndEngine GLES2 (not served here): moves an entity along the waypoints of a path at a constant
 * speed (each leg takes its share of the duration by length), telling its listener when the path and each leg
 * (waypoint index = the leg's starting point) start and finish. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier implements IEntityModifier {
	private final Path mPath;
	private final float mDuration;
	private final float[] mLegDurations;
	private final IEntityModifierListener mModifierListener;
	private final IPathModifierListener mPathModifierListener;
	private final IEaseFunction mEaseFunction;
	private int mLeg;
	private float mLegElapsed;
	private boolean mStarted, mLegStarted, mFinished, mAutoUnregisterWhenFinished = true;

	public PathModifier(float pDuration, Path pPath) {
		this(pDuration, pPath, null, null, EaseLinear.getInstance());
	}

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pEntityModifierListener, IPathModifierListener pPathModifierListener, IEaseFunction pEaseFunction) {
		int legs = pPath.getSize() - 1;
		if (legs < 1) throw new IllegalArgumentException("Path needs at least 2 waypoints!");
		mPath = pPath;
		mDuration = pDuration;
		mModifierListener = pEntityModifierListener;
		mPathModifierListener = pPathModifierListener;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
		mLegDurations = new float[legs];
		float length = pPath.getLength();
		for (int i = 0; i < legs; i++) {
			// Legs share the duration by their length: a 3-second path with legs of 30 and 60
			// units gives 1 s and 2 s. When all waypoints coincide (length 0), this stub gives the
			// legs equal shares, whereas AndEngine divides each leg's length by a velocity of
			// length / duration, which gives NaN leg durations in that case.
			mLegDurations[i] = length > 0 ? pDuration * pPath.getSegmentLength(i) / length : pDuration / legs;
		}
	}

	public Path getPath() {
		return mPath;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			if (mPathModifierListener != null) mPathModifierListener.onPathStarted(this, pItem);
			if (mModifierListener != null) mModifierListener.onModifierStarted(this, pItem);
		}
		float[] xs = mPath.getCoordinatesX(), ys = mPath.getCoordinatesY();
		float remaining = pSecondsElapsed;
		while (!mFinished) {
			int i = mLeg;
			if (!mLegStarted) {
				mLegStarted = true;
				mLegElapsed = 0;
				pItem.setPosition(xs[i], ys[i]);
				if (mPathModifierListener != null) mPathModifierListener.onPathWaypointStarted(this, pItem, i);
			}
			float duration = mLegDurations[i];
			boolean legDone = mLegElapsed + remaining >= duration;
			if (legDone) {
				remaining -= Math.max(0, duration - mLegElapsed);
				mLegElapsed = duration;
			} else {
				mLegElapsed += remaining;
				remaining = 0;
			}
			float p = duration <= 0 ? 1 : mEaseFunction.getPercentage(mLegElapsed, duration);
			pItem.setPosition(xs[i] + p * (xs[i + 1] - xs[i]), ys[i] + p * (ys[i + 1] - ys[i]));
			if (!legDone) break;
			if (mPathModifierListener != null) mPathModifierListener.onPathWaypointFinished(this, pItem, i);
			mLeg++;
			mLegStarted = false;
			if (mLeg >= mLegDurations.length) {
				mFinished = true;
				if (mPathModifierListener != null) mPathModifierListener.onPathFinished(this, pItem);
				if (mModifierListener != null) mModifierListener.onModifierFinished(this, pItem);
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override public boolean isFinished() { return mFinished; }
	@Override public float getDuration() { return mDuration; }
	@Override public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }
	@Override public void setAutoUnregisterWhenFinished(boolean pAuto) { mAutoUnregisterWhenFinished = pAuto; }

	@Override
	public void reset() {
		mLeg = 0;
		mLegElapsed = 0;
		mStarted = mLegStarted = mFinished = false;
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}

	/** Waypoints, added in order with to(x, y). */
	public static class Path {
		private final float[] mCoordinatesX, mCoordinatesY;
		private int mIndex;

		public Path(int pLength) {
			mCoordinatesX = new float[pLength];
			mCoordinatesY = new float[pLength];
		}

		public Path to(float pX, float pY) {
			if (mIndex == mCoordinatesX.length) throw new IllegalStateException("This path is already full.");
			mCoordinatesX[mIndex] = pX;
			mCoordinatesY[mIndex] = pY;
			mIndex++;
			return this;
		}

		public float[] getCoordinatesX() { return mCoordinatesX; }
		public float[] getCoordinatesY() { return mCoordinatesY; }
		public int getSize() { return mCoordinatesX.length; }

		public float getSegmentLength(int pSegmentIndex) {
			float dx = mCoordinatesX[pSegmentIndex + 1] - mCoordinatesX[pSegmentIndex];
			float dy = mCoordinatesY[pSegmentIndex + 1] - mCoordinatesY[pSegmentIndex];
			return (float) Math.sqrt(dx * dx + dy * dy);
		}

		public float getLength() {
			float length = 0;
			for (int i = 0; i < mCoordinatesX.length - 1; i++) length += getSegmentLength(i);
			return length;
		}
	}
}
