package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.alderen.trippykoala.R;
import com.alderen.trippykoala.launcher.Phone;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {
	/** The game over screen's score and best score as shown (blank tiles are leading zeros). */
	static String gameOverScores(Phone phone) {
		Matcher m = Pattern.compile("gameover_numbers.png at [^ ]+ tile (\\d+)").matcher(phone.screen());
		StringBuilder shown = new StringBuilder();
		for (int i = 0; m.find(); i++) {
			shown.append(i == 6 ? " " : "").append(m.group(1).equals("10") ? "" : m.group(1));
		}
		return shown.toString();
	}

	/** Adds a row with a branch on the koala's (right) face, as the tutorial makes it, and waits for the game over. */
	static void hitBranch(Phone phone, GameScene game) {
		game.tree.AddRightBranchSection();
		Player.lastObstacle(game);
		for (int i = 0; i < 1000 && !game.gameOver; i++) phone.waitSeconds(0.01f);
	}

	@Test
	public void branchKillsTheKoalaAndTheBestScoreIsKept() {
		Phone phone = new Phone();
		SharedPreferences prefs = phone.activity.getPreferences(Context.MODE_PRIVATE);
		String best = phone.activity.getString(R.string.saved_high_score);
		prefs.edit().putFloat(best, 2).commit();
		GameScene game = Player.start(phone);

		game.tree.AddRightGreenLeafSection();
		Player.lastObstacle(game); // met first: its 3 points are the score below (once met, a later row may take the leaf again)
		hitBranch(phone, game);
		assertTrue(game.gameOver);
		assertEquals(100, shadowOf((Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		String screen = phone.screen();
		assertTrue(screen.contains("gfx/game/koalaStars.png"));
		assertTrue(screen.contains("gfx/game/gameover_screen.png"));
		assertEquals("3 3", gameOverScores(phone));
		assertTrue(screen.contains("gfx/game/gameover_highscore.png"));
		assertEquals(3f, prefs.getFloat(best, 0), 0f);
		// The game is stopped: taps move nothing, the tree stands
		float x = game.koala.getX(), y = game.Layer2.getChildByIndex(0).getY();
		phone.tap(1, 180);
		phone.waitSeconds(1);
		assertEquals(x, game.koala.getX(), 0f);
		assertEquals(y, game.Layer2.getChildByIndex(0).getY(), 0f);

		// A later run reads the best score from the preferences (as another process left it)
		prefs.edit().putFloat(best, 7).commit();
		phone.tap(30, 122);
		game = Player.waitForGame(phone, game);
		hitBranch(phone, game);
		assertEquals("0 7", gameOverScores(phone));
		assertFalse(phone.screen().contains("gfx/game/gameover_highscore.png"));
		assertEquals(7f, prefs.getFloat(best, 0), 0f);
	}
}
