// Stand-in for Google Play services (com.google.android.gms.common, not served here): the result codes the game compares.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
