package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.scene.BaseScene;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a player does on the way to the services: from the start to the menu, to a game, and on to its game over. */
final class Play {
	private Play() {
	}

	/** Waits out the splash and answers the start dialogs (epilepsy warning, song: none). */
	static void toMenu(Phone phone) {
		phone.waitSeconds(5);
		assertTrue(phone.press("OK"));
		assertTrue(phone.press("No sound"));
	}

	/** Play from the menu: the first play is the tutorial, left with back; the next play is a game. */
	static BaseScene toGame(Phone phone) {
		phone.tap(60, 128);
		phone.waitSeconds(2);
		phone.back();
		phone.waitSeconds(1);
		phone.tap(60, 128);
		phone.waitSeconds(2);
		BaseScene game = SceneManager.getInstance().getCurrentScene();
		assertEquals(SceneManager.SceneType.SCENE_GAME, game.getSceneType());
		return game;
	}

	/** The koala climbs, never moved, until a branch ends the game and the game over screen shows. */
	static void untilGameOver(Phone phone) {
		for (int s = 0; !phone.screen().contains("gameover_screen.png"); s++) {
			assertTrue("no game over after 300 s", s < 300);
			phone.waitSeconds(1);
		}
	}

	/** The score the HUD shows. */
	static int score(Phone phone) {
		Matcher m = Pattern.compile("score: (\\d+)").matcher(phone.screen());
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}
}
