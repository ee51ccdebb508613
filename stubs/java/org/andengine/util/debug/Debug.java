/* Stand-in for AndEngine GLES2 (not served here): engine logging to android.util.Log, tag "AndEngine". */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void d(final String pMessage) { Log.d("AndEngine", pMessage); }
	public static void w(final String pMessage) { Log.w("AndEngine", pMessage); }
	public static void e(final String pMessage) { Log.e("AndEngine", pMessage); }
	public static void e(final Throwable pThrowable) { Log.e("AndEngine", String.valueOf(pThrowable), pThrowable); }
	public static void e(final String pMessage, final Throwable pThrowable) { Log.e("AndEngine", pMessage, pThrowable); }
}
