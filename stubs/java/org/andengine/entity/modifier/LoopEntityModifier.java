/* Stand-in for AndEngine GLES2 (not served here): runs a modifier again each time it finishes, for ever. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mModifier;
	private boolean mAutoUnregisterWhenFinished = true;

	/**
	 * Takes no loop count and never finishes; AndEngine's LoopEntityModifier also accepts a count,
	 * after which it finishes.
	 */
	public LoopEntityModifier(IEntityModifier pEntityModifier) {
		mModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float remaining = pSecondsElapsed;
		while (remaining > 0) {
			float used = mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if (mModifier.isFinished()) {
				mModifier.reset();
				if (mModifier.getDuration() <= 0) break;
			} else if (used <= 0) {
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	@Override public boolean isFinished() { return false; }
	@Override public float getDuration() { return Float.POSITIVE_INFINITY; }
	@Override public void reset() { mModifier.reset(); }
	@Override public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }
	@Override public void setAutoUnregisterWhenFinished(boolean pAuto) { mAutoUnregisterWhenFinished = pAuto; }
}
