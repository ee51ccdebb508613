/*
 * Callbacks for a section leaving the screen or becoming the current one.
 */
package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.objects.sections.TruncSection;

public interface IOutOfScreenListener {
	public void onSectionOutOfScreen();

	public void onSectionBecameCurrent(TruncSection section);
}
