// Stand-in for Google Play games services (com.google.android.gms.games.Games, not served here):
// leaderboards kept on the device, the best score per leaderboard id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	private Games() {
	}

	public static final class Leaderboards {
		/** Action and extra of the intent that opens a leaderboard's screen. */
		public static final String ACTION_VIEW_LEADERBOARD_SCORES = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
		public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

		private static final Map<String, Long> sBest = new HashMap<String, Long>();

		private Leaderboards() {
		}

		/** Keeps the score when it beats the leaderboard's best so far. */
		public static synchronized void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Long best = sBest.get(leaderboardId);
			if (best == null || score > best)
				sBest.put(leaderboardId, score);
		}

		/** The best score submitted to the leaderboard, null when none was. */
		public static synchronized Long getBestScore(String leaderboardId) {
			return sBest.get(leaderboardId);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent(ACTION_VIEW_LEADERBOARD_SCORES).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}
	}
}
