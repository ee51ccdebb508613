/*
 * Plays one game, never moving the koala, until game over through the shared Play steps, then
 * reads the HUD score. It taps the game over's twitter button and inspects the intent Robolectric
 * recorded: a VIEW of the tweet intent URL whose text parameter is the two shout strings around
 * the score, joined by spaces.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alderen.trippykoala.launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TweetTest {
	@Test
	public void gameOverTwitterButtonOpensATweetWithTheScore() {
		Phone phone = new Phone();
		Play.toMenu(phone);
		Play.toGame(phone);
		Play.untilGameOver(phone);
		int score = Play.score(phone);

		phone.tap(100, 122); // game over: twitter
		// Null if the tap started no activity, which the next assertion reports.
		Intent tweet = shadowOf(phone.activity).getNextStartedActivity();
		assertNotNull("the tweet opens", tweet);
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		Uri uri = tweet.getData();
		// Host and path are joined so the scheme does not take part in the check.
		assertEquals("twitter.com/intent/tweet", uri.getHost() + uri.getPath());
		assertEquals(phone.activity.getString(R.string.twitter_shoutstring1) + " " + score + " "
				+ phone.activity.getString(R.string.twitter_shoutstring2), uri.getQueryParameter("text"));
	}
}
