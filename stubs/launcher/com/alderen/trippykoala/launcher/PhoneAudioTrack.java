package com.alderen.trippykoala.launcher;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for the phone's native output rate: Robolectric answers 0, a real phone its mixer's
 * rate.
 */
@Implements(AudioTrack.class)
public class PhoneAudioTrack extends ShadowAudioTrack {
	public static final int SAMPLE_RATE = 44100;

	@Implementation
	protected static int getNativeOutputSampleRate(int streamType) {
		return SAMPLE_RATE;
	}
}
