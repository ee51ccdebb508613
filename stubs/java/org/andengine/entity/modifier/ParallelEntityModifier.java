/* Stand-in for AndEngine GLES2 (not served here): runs modifiers side by side until all have finished. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private boolean mFinished, mAutoUnregisterWhenFinished = true;

	/**
	 * Accepts an empty array, which then finishes on its first update; AndEngine's
	 * ParallelEntityModifier throws IllegalArgumentException when given no modifiers.
	 */
	public ParallelEntityModifier(IEntityModifier... pEntityModifiers) {
		mModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) return 0;
		float used = 0;
		boolean allFinished = true;
		for (IEntityModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		mFinished = allFinished;
		return used;
	}

	@Override public boolean isFinished() { return mFinished; }
	@Override public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }
	@Override public void setAutoUnregisterWhenFinished(boolean pAuto) { mAutoUnregisterWhenFinished = pAuto; }

	@Override
	public float getDuration() {
		float duration = 0;
		for (IEntityModifier modifier : mModifiers) duration = Math.max(duration, modifier.getDuration());
		return duration;
	}

	@Override
	public void reset() {
		mFinished = false;
		for (IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
