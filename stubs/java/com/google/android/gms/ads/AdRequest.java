// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): an ad request with its test devices, and the load error codes.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	private final Set<String> mTestDevices;

	private AdRequest(Set<String> testDevices) {
		mTestDevices = Collections.unmodifiableSet(testDevices);
	}

	public Set<String> getTestDevices() {
		return mTestDevices;
	}

	public static final class Builder {
		private final Set<String> mTestDevices = new LinkedHashSet<String>();

		public Builder addTestDevice(String deviceId) {
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new LinkedHashSet<String>(mTestDevices));
		}
	}
}
