/*
 * Checks that both highscore buttons open the leaderboard screen and that a finished game posts
 * its score. The menu's button is tapped first, then a game is played to its end and the board's
 * best score is compared with the shown score. Last, the game-over button is tapped.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.util.GooglePlayServicesManager;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	@Test
	public void highscoreButtonsOpenTheLeaderboardAndAFinishedGameSubmitsItsScore() {
		Phone phone = new Phone();
		Play.toMenu(phone);
		String board = phone.activity.getString(R.string.leaderboard_id);
		assertTrue("the menu signs in", GooglePlayServicesManager.getInstance().isGooglePlaySignedIn());

		phone.tap(14, 174); // menu: Highscore
		assertOpened(phone, board);

		Play.toGame(phone);
		// No score is on the board before the first game ends.
		assertNull(Games.Leaderboards.getBestScore(board));
		Play.untilGameOver(phone);
		assertEquals(Long.valueOf(Play.score(phone)), Games.Leaderboards.getBestScore(board));

		phone.tap(73, 122); // game over: highscore
		assertOpened(phone, board);
	}

	private static void assertOpened(Phone phone, String board) {
		// Taking the next started activity removes it, so the second check sees only the launch
		// from the game-over button.
		ShadowActivity.IntentForResult started = shadowOf(phone.activity).getNextStartedActivityForResult();
		assertNotNull("the leaderboard opens", started);
		assertEquals(Games.Leaderboards.ACTION_VIEW_LEADERBOARD_SCORES, started.intent.getAction());
		assertEquals(board, started.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		assertEquals(0, started.requestCode);
	}
}
