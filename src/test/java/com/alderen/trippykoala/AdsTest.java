package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.scene.BaseScene;
import com.alderen.trippykoala.util.AdManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void bannerShowsInGamesOnlyAndEveryReplayReachesANewGame() throws Exception {
		Phone phone = new Phone();
		Play.toMenu(phone);
		View banner = AdManager.getInstance().getBannerAdView();
		assertEquals("the menu hides the banner", View.INVISIBLE, banner.getVisibility());
		BaseScene game = Play.toGame(phone);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The draws of the later replays: below 0.5 the interstitial, below 0.75 the internal ad, else none.
		Queue<Float> draws = new ArrayDeque<>(Arrays.asList(0.2f, 0.6f, 0.9f));
		set(SceneManager.getInstance(), "randomGenerator", new Random() {
			@Override
			public float nextFloat() {
				return draws.remove();
			}
		});

		// The first replay shows the internal ad; its buy button opens the shop, whose Back returns here.
		Play.untilGameOver(phone);
		phone.tap(32, 122);
		assertTrue(phone.press(phone.activity.getString(R.string.internalad_buybuttontext)));
		assertNotNull(phone.shownLayout().findViewById(R.id.shopping_listView));
		assertTrue(phone.press("Back"));
		assertNull(phone.shownLayout().findViewById(R.id.shopping_listView));

		// The interstitial: it closes at once and the game reloads from a thread of its own (joined before time moves).
		replayJoiningThreads(phone);
		game = newGame(phone, game);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The internal ad, declined.
		Play.untilGameOver(phone);
		phone.tap(32, 122);
		assertTrue(phone.press(phone.activity.getString(R.string.internalad_ok)));
		game = newGame(phone, game);

		// No ad.
		Play.untilGameOver(phone);
		phone.tap(32, 122);
		game = newGame(phone, game);
		assertTrue(draws.isEmpty());

		// Ad-free (the purchase state set here, by the test alone): no ad, no draw, no banner, the HUD at the top.
		set(GooglePlayServicesManager.getInstance(), "mAdfree", true);
		Play.untilGameOver(phone);
		phone.tap(32, 122);
		newGame(phone, game);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertTrue(phone.screen().contains("score_numbers.png at 96.0,1.0"));
	}

	/** A new game follows with no ad dialog left open. */
	private static BaseScene newGame(Phone phone, BaseScene previous) {
		assertTrue(phone.shownDialogs().isEmpty());
		phone.waitSeconds(1.5f);
		BaseScene game = SceneManager.getInstance().getCurrentScene();
		assertEquals(SceneManager.SceneType.SCENE_GAME, game.getSceneType());
		assertNotSame(previous, game);
		return game;
	}

	/** Taps the game over screen's play button and joins the threads it starts before the looper moves on. */
	private static void replayJoiningThreads(Phone phone) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		View surface = ((ViewGroup) phone.shownLayout()).getChildAt(0);
		float x = 32f * surface.getWidth() / GameActivity.CAMERA_WIDTH, y = 122f * surface.getHeight() / GameActivity.CAMERA_HEIGHT;
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) {
				t.join(10000);
				assertFalse(t.isAlive());
			}
		}
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
