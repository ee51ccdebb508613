package com.alderen.trippykoala.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alderen.trippykoala.R;

import java.lang.ref.WeakReference;

/**
 * Counts app launches and asks for a rating once the app has been launched often enough over a
 * few days, offers the same dialog from the menu's Rate button, and warns about flashing images.
 * Every method must run on the UI thread.
 */
public class AppRater {

	private static final String PREFS = "apprater";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DATE_FIRST_LAUNCH = "date_firstlaunch";
	private static final String NO_EPILEPSY_WARNING = "noepilepsywarning";

	private static final int DAYS_UNTIL_PROMPT = 2;
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	/**
	 * The menu calls in each time it is built; a launch is counted, and the warning shown, once per
	 * activity (a new activity is a new launch).
	 */
	private static WeakReference<Context> launchCounted = new WeakReference<Context>(null);
	private static WeakReference<Context> epilepsyWarned = new WeakReference<Context>(null);

	/**
	 * Counts this launch and shows the rate dialog once both thresholds are reached, unless the
	 * player has rated or declined.
	 */
	public static void app_launched(Context mContext) {
		if (launchCounted.get() == mContext) {
			return;
		}
		launchCounted = new WeakReference<Context>(mContext);
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, 0);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		editor.putLong(LAUNCH_COUNT, launchCount);
		long dateFirstLaunch = prefs.getLong(DATE_FIRST_LAUNCH, 0);
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong(DATE_FIRST_LAUNCH, dateFirstLaunch);
		}
		editor.commit();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(mContext);
		}
	}

	/**
	 * Rate opens the store page and stops further prompts, Later keeps counting, No thanks stops
	 * further prompts.
	 */
	public static void showRateDialog(final Context mContext) {
		final SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS, 0).edit();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.rate_title);
		builder.setMessage(R.string.rate_message);
		builder.setPositiveButton(R.string.rate_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean(DONT_SHOW_AGAIN, true).commit();
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + mContext.getPackageName())));
			}
		});
		builder.setNeutralButton(R.string.rate_later, null);
		builder.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean(DONT_SHOW_AGAIN, true).commit();
			}
		});
		builder.show();
	}

	/**
	 * Warns about flashing colours and moving patterns, until the player asks not to see it again.
	 */
	public static void warn_epilepsy(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences(PREFS, 0);
		if (epilepsyWarned.get() == mContext || prefs.getBoolean(NO_EPILEPSY_WARNING, false)) {
			return;
		}
		epilepsyWarned = new WeakReference<Context>(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.epilepsy_title);
		builder.setMessage(R.string.epilepsy_text);
		builder.setPositiveButton(R.string.epilepsy_ok, null);
		builder.setNegativeButton(R.string.epilepsy_dontshow, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(NO_EPILEPSY_WARNING, true).commit();
			}
		});
		builder.show();
	}
}
