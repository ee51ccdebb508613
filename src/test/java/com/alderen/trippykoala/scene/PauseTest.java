/*
 * Checks that pausing freezes the tree, the koala, the shader clock and the active high, and that
 * the game's timers leave paused time out. pauseAndResume taps the HUD pause button and takes a
 * snapshot. It waits 10 s, asserting that nothing changed, then resumes with a touch and returns
 * how long the pause lasted. The test adds those lengths to its deadlines for the speed rise and
 * for the end of the high.
 */
package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.GameManager.HighType;
import com.alderen.trippykoala.objects.obstacles.Obstacle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/** Pauses with the HUD's button for 10 s, checking that nothing moves, then resumes with a touch; gives the ms paused. */
	static long pauseAndResume(Phone phone, GameScene game) {
		long paused = SystemClock.uptimeMillis();
		phone.tap(8, 192);
		String screen = phone.screen();
		// Snapshots taken just after the pause tap. After 10 s they must be unchanged, and x must
		// still match after the resume touch, so that touch must not move the koala.
		float shaderTime = GameManager.getInstance().mShaderTime, x = game.koala.getX();
		HighType high = GameManager.getInstance().useShader();
		assertTrue(screen.contains("gfx/game/pause.png"));
		assertEquals(0f, game.tree.getSpeed(), 0f);
		assertFalse(game.koala.isAnimationRunning());
		phone.waitSeconds(10);
		assertEquals(screen, phone.screen());
		assertEquals(shaderTime, GameManager.getInstance().mShaderTime, 0f);
		assertSame(high, GameManager.getInstance().useShader());
		paused = SystemClock.uptimeMillis() - paused;
		phone.tap(119, 100);
		assertFalse(phone.screen().contains("gfx/game/pause.png"));
		assertTrue(game.tree.getSpeed() > 0);
		assertTrue(game.koala.isAnimationRunning());
		assertEquals(x, game.koala.getX(), 0f);
		return paused;
	}

	@Test
	public void pauseStopsEverythingUntilATouch() {
		Phone phone = new Phone();
		GameScene game = Player.start(phone);
		long start = SystemClock.uptimeMillis();
		game.tree.AddLeftOrangeLeafSection();
		Obstacle leaf2 = Player.lastObstacle(game);
		for (int i = 0; i < 30; i++) game.tree.AddVanillaSection();
		phone.tap(1, 100);
		phone.waitSeconds(1.5f);

		// Paused time does not count: the speed rises after 5 s of play; a high that starts later lasts 5 s
		long paused = pauseAndResume(phone, game);
		Player.waitForHit(phone, leaf2);
		long high = SystemClock.uptimeMillis();
		// Waits until 4.9 s of unpaused play have passed since start. For example, with start 0,
		// paused 10000 and a hit at 13000, it waits (0 + 10000 + 4900 - 13000) / 1000 = 1.9 s, so
		// speed is still 60 and becomes 80 once 0.2 s more have passed.
		phone.waitSeconds((start + paused + 4900 - high) / 1000f);
		assertEquals(60f, game.tree.getSpeed(), 0f);
		phone.waitSeconds(0.2f);
		assertEquals(80f, game.tree.getSpeed(), 0f);

		// The high keeps the time it had left over pauses
		phone.waitSeconds((high + 1500 - SystemClock.uptimeMillis()) / 1000f);
		paused = pauseAndResume(phone, game);
		phone.waitSeconds(1);
		paused += pauseAndResume(phone, game);
		// Two pauses of about 10 s make paused near 20000 ms. The Coloury high must still hold at
		// high + paused + 4.9 s and be gone 0.2 s later.
		phone.waitSeconds((high + paused + 4900 - SystemClock.uptimeMillis()) / 1000f);
		assertSame(HighType.Coloury, GameManager.getInstance().useShader());
		phone.waitSeconds(0.2f);
		assertSame(HighType.None, GameManager.getInstance().useShader());
	}
}
