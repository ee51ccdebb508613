// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker, not served here): nothing is sent
// anywhere; each hit is written to the log (tag "GAv3") instead.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	public static final String LOG_TAG = "GAv3";

	private static EasyTracker sInstance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null)
			sInstance = new EasyTracker();
		return sInstance;
	}

	public void activityStart(Activity activity) {
		Log.i(LOG_TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(LOG_TAG, "activityStop " + activity.getClass().getName());
	}

	public void send(Map<String, String> params) {
		Log.i(LOG_TAG, "hit " + params);
	}
}
