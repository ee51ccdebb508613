/*
 * Drives AppRater on Robolectric activities to check when the rating prompt and the epilepsy
 * warning appear, and how each answer changes later launches. launch() stands for one app start.
 * twoDaysLater() rewrites the stored first-launch time, shown() reads the title of the newest
 * dialog still showing, and answer() clicks a button and then idles the main looper. Preferences
 * persist across launches within a test, so each test's count of launch() calls sets where the
 * thresholds fall.
 */
package com.alderen.trippykoala.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alderen.trippykoala.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	/** Each launch is a new activity whose menu may be built more than once. */
	private static Activity launch() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AppRater.app_launched(a);
		// The tests need the second call on the same activity not to count again.
		// promptWaitsForFiveLaunches shows nothing after four launch() calls, which would fail if
		// each call counted.
		AppRater.app_launched(a);
		return a;
	}

	private static String shown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getTitle()) : null;
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two days pass: the first launch is put that far back on the phone's clock. */
	private static void twoDaysLater(Activity a) {
		SharedPreferences prefs = a.getSharedPreferences("apprater", 0);
		// Moves the stored first-launch time back 172,800,000 ms, starting from 0 if none was
		// stored.
		prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 2 * 24 * 3600 * 1000L).commit();
	}

	@Test
	public void promptWaitsForTwoDays() {
		Activity a = null;
		for (int i = 0; i < 5; i++) {
			a = launch();
		}
		assertNull(shown());
		twoDaysLater(a);
		launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title), shown());
	}

	@Test
	public void promptWaitsForFiveLaunches() {
		// The date is moved back after the first launch, so only the launch count holds the prompt
		// back: four launch() calls show nothing and the fifth shows it.
		twoDaysLater(launch());
		for (int i = 0; i < 3; i++) {
			launch();
		}
		assertNull(shown());
		launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title), shown());
	}

	@Test
	public void laterAsksAgainNoThanksAndRateStopAsking() {
		twoDaysLater(launch());
		for (int i = 0; i < 4; i++) {
			launch();
		}
		// Neutral leaves the prompt due on the next launch. Negative stops it on later launches,
		// though showRateDialog below still opens it.
		answer(DialogInterface.BUTTON_NEUTRAL);
		launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title), shown());
		answer(DialogInterface.BUTTON_NEGATIVE);
		launch();
		assertNull(shown());

		// The menu's Rate button asks anyway; Rate opens the store page.
		Activity a = launch();
		AppRater.showRateDialog(a);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
	}

	@Test
	public void epilepsyWarningOncePerStartUntilDeclined() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AppRater.warn_epilepsy(a);
		assertEquals(a.getString(R.string.epilepsy_title), shown());
		answer(DialogInterface.BUTTON_POSITIVE);
		AppRater.warn_epilepsy(a);
		assertNull(shown());
		a = Robolectric.buildActivity(Activity.class).setup().get();
		AppRater.warn_epilepsy(a);
		assertEquals(a.getString(R.string.epilepsy_title), shown());
		answer(DialogInterface.BUTTON_NEGATIVE);
		AppRater.warn_epilepsy(Robolectric.buildActivity(Activity.class).setup().get());
		assertNull(shown());
	}
}
