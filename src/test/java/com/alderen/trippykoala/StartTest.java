/*
 * Checks that a freshly launched app shows the splash scene first and the menu after five
 * simulated seconds. Both checks read the SceneManager singleton's current scene.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashGivesWayToTheMenu() {
		Phone phone = new Phone();
		assertEquals(SceneManager.SceneType.SCENE_SPLASH, SceneManager.getInstance().getCurrentScene().getSceneType());
		phone.waitSeconds(5);
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentScene().getSceneType());
	}
}
