package com.alderen.trippykoala.launcher;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Stand-in for the phone's audio output properties: Robolectric answers null for the frames per
 * buffer, which a real phone always reports.
 */
@Implements(AudioManager.class)
public class PhoneAudioManager extends ShadowAudioManager {
	public static final int FRAMES_PER_BUFFER = 256;

	@Implementation
	protected String getProperty(String key) {
		return AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key) ? String.valueOf(FRAMES_PER_BUFFER) : null;
	}
}
