/*
 * Plays a game for two seconds, then takes the activity through pause, stop and destroy, and
 * expects it to end up destroyed without error.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertTrue;

import com.alderen.trippykoala.launcher.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	@Test
	public void leavingAfterASilentGameEndsCleanly() {
		Phone phone = new Phone();
		Play.toMenu(phone);
		Play.toGame(phone);
		phone.waitSeconds(2);
		phone.controller.pause().stop().destroy();
		assertTrue(phone.activity.isDestroyed());
	}
}
