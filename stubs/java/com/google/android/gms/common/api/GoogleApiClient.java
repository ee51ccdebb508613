// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient, not served here):
// the client the sign-in helper hands out; connecting is local.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean mConnected = false;

	public void connect() {
		mConnected = true;
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
