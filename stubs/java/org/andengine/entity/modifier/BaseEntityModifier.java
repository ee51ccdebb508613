/* Stand-in for AndEngine GLES2 (not served here): a modifier that moves one or two values from their start
 * to their end over its duration along an ease function. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseEntityModifier implements IEntityModifier {
	protected final float mDuration;
	private final float mFromA, mToA, mFromB, mToB;
	private final IEaseFunction mEaseFunction;
	/**
	 * Holds one listener, fixed at construction; AndEngine's modifiers keep a list of listeners
	 * that addModifierListener and removeModifierListener change at any time.
	 */
	private final IEntityModifierListener mModifierListener;
	protected float mSecondsElapsed;
	private boolean mStarted, mFinished, mAutoUnregisterWhenFinished = true;

	protected BaseEntityModifier(float pDuration, float pFromA, float pToA, float pFromB, float pToB, IEntityModifierListener pModifierListener, IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mFromA = pFromA; mToA = pToA;
		mFromB = pFromB; mToB = pToB;
		mModifierListener = pModifierListener;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	protected abstract void onSetValues(IEntity pItem, float pValueA, float pValueB);

	@Override
	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			onSetValues(pItem, mFromA, mFromB);
			if (mModifierListener != null) mModifierListener.onModifierStarted(this, pItem);
		}
		float used;
		if (mSecondsElapsed + pSecondsElapsed < mDuration) {
			used = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		} else {
			used = Math.max(0, mDuration - mSecondsElapsed);
			mSecondsElapsed = mDuration;
		}
		float p = mDuration <= 0 ? 1 : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		onSetValues(pItem, mFromA + p * (mToA - mFromA), mFromB + p * (mToB - mFromB));
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			if (mModifierListener != null) mModifierListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	@Override public boolean isFinished() { return mFinished; }
	@Override public float getDuration() { return mDuration; }
	@Override public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }
	@Override public void setAutoUnregisterWhenFinished(boolean pAuto) { mAutoUnregisterWhenFinished = pAuto; }

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}
}
