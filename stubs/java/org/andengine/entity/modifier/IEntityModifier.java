/* Stand-in for AndEngine GLES2 (not served here): a change applied to an entity over time. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/** Returns the seconds of pSecondsElapsed it used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, IEntity pItem);

	boolean isFinished();

	/** Starts it over. */
	void reset();

	float getDuration();

	boolean isAutoUnregisterWhenFinished();

	void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	interface IEntityModifierListener {
		void onModifierStarted(IEntityModifier pModifier, IEntity pItem);

		void onModifierFinished(IEntityModifier pModifier, IEntity pItem);
	}
}
