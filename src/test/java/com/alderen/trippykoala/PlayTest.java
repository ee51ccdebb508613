/*
 * Drives the app through a simulated phone from launch. It waits out the splash, answers the two
 * start dialogs by their string resources, then checks that the first Play tap goes through
 * loading to the tutorial and sets the "playedtutorial" preference. The second Play tap instead
 * leads to a game. Each scene check reads the SceneManager singleton at that moment of simulated
 * time, so the waits between taps decide what is seen.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.GameManager.HighType;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SceneManager.SceneType;
import com.alderen.trippykoala.managers.TutorialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Test
	public void playShowsTheTutorialFirstThenGames() {
		Phone phone = new Phone();
		phone.waitSeconds(5);
		phone.press(phone.activity.getString(R.string.epilepsy_ok));
		phone.press(phone.activity.getString(R.string.dialog_picksong_message_nobutton));
		SharedPreferences prefs = phone.activity.getSharedPreferences("koala.prefs", 0);
		// A fresh install starts with the flag false; the tutorial scene is what turns it on, as
		// checked below.
		assertFalse(prefs.getBoolean("playedtutorial", false));

		phone.tap(60, 128); // PLAY
		// The switch to the loading scene happens on the tap itself, before any time passes; 0.3 s
		// later the tutorial is current.
		assertEquals(SceneType.SCENE_LOADING, scene());
		phone.waitSeconds(0.3f);
		assertEquals(SceneType.SCENE_TUTORIAL, scene());
		assertTrue(prefs.getBoolean("playedtutorial", false));
		// Through the three moves to the orange leaf's high, then back: the menu is drawn plain.
		phone.waitSeconds(1.6f);
		phone.tap(10, 100);
		phone.waitSeconds(5.1f);
		phone.tap(110, 100);
		phone.waitSeconds(5.1f);
		phone.tap(10, 100);
		// Polls in 0.05 s steps, at most 160 of them (8 s), until the tutorial's high starts.
		for (int i = 0; i < 160 && TutorialManager.getInstance().useShader() == HighType.None; i++) {
			phone.waitSeconds(0.05f);
		}
		assertEquals(HighType.Coloury, TutorialManager.getInstance().useShader());
		phone.back();
		assertEquals(SceneType.SCENE_MENU, scene());
		phone.waitSeconds(2);
		// Two seconds after going back, the tutorial's high has been cleared along with the scene.
		assertEquals(HighType.None, TutorialManager.getInstance().useShader());

		// With the flag now true, the same Play tap skips the tutorial and loads a game.
		phone.tap(60, 128);
		assertEquals(SceneType.SCENE_LOADING, scene());
		phone.waitSeconds(0.3f);
		assertEquals(SceneType.SCENE_GAME, scene());
		phone.waitSeconds(2);
		phone.back();
		assertEquals(SceneType.SCENE_MENU, scene());
		assertTrue(phone.screen().contains("button_play.png"));
	}

	private static SceneType scene() {
		return SceneManager.getInstance().getCurrentScene().getSceneType();
	}
}
