// Stand-in for the Google Play games sign-in helper (Play games services not served here): sign-in is local.
// A user-initiated sign-in connects the client at once and tells the listener; once signed in, onStart reconnects
// (telling the listener again) and onStop disconnects. Listeners are called on the caller's thread.
package com.alderen.trippykoala.util.play;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 0x01;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	Activity mActivity;
	int mRequestedClients;
	GoogleApiClient mGoogleApiClient = null;
	GameHelperListener mListener = null;
	boolean mConnectOnStart = false;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void setup(GameHelperListener listener) {
		if (mGoogleApiClient != null)
			throw new IllegalStateException("GameHelper: setup called twice");
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient();
	}

	public GoogleApiClient getApiClient() {
		if (mGoogleApiClient == null)
			throw new IllegalStateException("GameHelper: getApiClient before setup");
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		connect();
	}

	public void onStart(Activity act) {
		mActivity = act;
		if (mConnectOnStart && !isSignedIn())
			connect();
	}

	public void onStop() {
		if (isSignedIn())
			mGoogleApiClient.disconnect();
	}

	/** No sign-in screen is ever started here, so no activity result is the helper's. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	void connect() {
		getApiClient().connect();
		if (mListener != null)
			mListener.onSignInSucceeded();
	}
}
