package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SceneManager.SceneType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void menuButtonsAndBack() {
		Phone phone = new Phone();
		phone.waitSeconds(5);
		// First start: the song choice and the epilepsy warning.
		List<String> titles = titles(phone);
		assertTrue(titles.contains(phone.activity.getString(R.string.dialog_picksong_title)));
		assertTrue(titles.contains(phone.activity.getString(R.string.epilepsy_title)));
		phone.press(phone.activity.getString(R.string.epilepsy_ok));
		phone.press(phone.activity.getString(R.string.dialog_picksong_message_nobutton));
		// Neither dialog stays open after its button is pressed.
		assertTrue(titles(phone).isEmpty());

		phone.tap(42, 174); // HELP
		String screen = phone.screen();
		assertTrue(screen.contains("instructions.png"));
		assertTrue(screen.contains("button_tutorial.png"));
		assertFalse(screen.contains("button_play.png"));
		phone.tap(60, 128); // where PLAY was: the overlay covers it
		assertEquals(SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentScene().getSceneType());
		// Back closes the overlay and brings the menu buttons back, without leaving the menu.
		phone.back();
		screen = phone.screen();
		assertFalse(screen.contains("instructions.png"));
		assertTrue(screen.contains("button_play.png"));

		phone.tap(105, 195); // copyright
		Intent web = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(phone.activity.getString(R.string.dev_website), web.getDataString());

		phone.tap(14, 191); // RATE
		// List equality requires the rate dialog to be the only one shown.
		assertEquals(List.of(phone.activity.getString(R.string.rate_title)), titles(phone));
	}

	/**
	 * Collects the titles of all shown dialogs; each must be an AlertDialog, or the cast throws.
	 */
	private static List<String> titles(Phone phone) {
		List<String> titles = new ArrayList<>();
		for (Dialog d : phone.shownDialogs()) {
			titles.add(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
		}
		return titles;
	}
}
