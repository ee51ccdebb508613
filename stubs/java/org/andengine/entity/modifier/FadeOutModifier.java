/* Stand-in for AndEngine GLES2 (not served here): alpha from 1 to 0 over its duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class FadeOutModifier extends BaseEntityModifier {
	public FadeOutModifier(float pDuration) {
		super(pDuration, 1, 0, 0, 0, null, null);
	}

	@Override
	protected void onSetValues(IEntity pItem, float pAlpha, float pUnused) {
		pItem.setAlpha(pAlpha);
	}
}
