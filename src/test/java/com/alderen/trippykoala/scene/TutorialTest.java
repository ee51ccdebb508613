package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alderen.trippykoala.R;
import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.GameManager.HighType;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SceneManager.SceneType;
import com.alderen.trippykoala.managers.TutorialManager;
import com.alderen.trippykoala.objects.obstacles.Branch1Obstacle;

import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private Phone phone;
	private float clock;

	@Test
	public void tutorialLeadsThroughThreeMovesToAGame() {
		phone = new Phone();
		phone.waitSeconds(5);
		phone.press(phone.activity.getString(R.string.epilepsy_ok));
		phone.press(phone.activity.getString(R.string.dialog_picksong_message_nobutton));
		phone.tap(42, 174); // HELP
		phone.tap(60, 162); // TUTORIAL
		assertEquals(SceneType.SCENE_LOADING, type());
		phone.waitSeconds(0.15f);
		TutorialScene t = (TutorialScene) SceneManager.getInstance().getCurrentScene();

		// Step 1: the left hand at 1.5 s; only a tap left of the koala moves it.
		phone.waitSeconds(1.2f);
		assertFalse(t.leftHand.isVisible());
		phone.waitSeconds(0.3f);
		assertTrue(t.leftHand.isVisible());
		float right = t.koala.getX();
		phone.tap(110, 100);
		assertEquals(right, t.koala.getX(), 0);
		assertTrue(t.leftHand.isVisible());
		phone.tap(10, 100);
		assertFalse(t.leftHand.isVisible());
		phone.waitSeconds(1);
		float left = t.koala.getX();
		assertTrue(left < right);
		// A branch comes down on the right side of the trunk.
		Sprite branch = (Sprite) find(t, Branch1Obstacle.class);
		assertTrue(branch.convertLocalToSceneCoordinates(0, 0)[0] > left + t.koala.getWidth() / 2);

		// Step 2: 5 s later the right hand; a tap left does nothing, a tap right moves.
		phone.waitSeconds(3.7f);
		assertFalse(t.rightHand.isVisible());
		phone.waitSeconds(0.4f);
		assertTrue(t.rightHand.isVisible());
		phone.tap(10, 100);
		assertEquals(left, t.koala.getX(), 0);
		phone.tap(110, 100);
		assertFalse(t.rightHand.isVisible());
		// The green leaf reaches the koala: +3 and a thumb up.
		clock = 0;
		waitFor(() -> t.thumb.isVisible());
		assertFalse(t.thumb.isFlippedVertical());
		assertTrue(t.threePoints.isVisible());
		assertEquals(HighType.None, TutorialManager.getInstance().useShader());
		phone.waitSeconds(5.1f - clock);
		assertTrue(t.leftHand.isVisible());
		assertEquals(right, t.koala.getX(), 0);

		// Step 3: a tap left; the orange leaf gives -1, a thumb down and a high.
		phone.tap(10, 100);
		assertFalse(t.leftHand.isVisible());
		clock = 0;
		waitFor(() -> !t.thumb.isVisible());
		waitFor(() -> t.thumb.isVisible());
		assertEquals(left, t.koala.getX(), 0);
		assertTrue(t.thumb.isFlippedVertical());
		assertTrue(t.minusOnePoint.isVisible());
		assertEquals(HighType.Coloury, TutorialManager.getInstance().useShader());

		// 7.5 s after the last tap the end dialog, whose button starts a game.
		phone.waitSeconds(7.3f - clock);
		assertTrue(phone.shownDialogs().isEmpty());
		phone.waitSeconds(0.4f);
		assertTrue(phone.press(phone.activity.getString(R.string.endtutorial_button)));
		assertTrue(phone.shownDialogs().isEmpty());
		assertEquals(SceneType.SCENE_LOADING, type());
		phone.waitSeconds(1.1f);
		assertEquals(SceneType.SCENE_GAME, type());
	}

	private void waitFor(BooleanSupplier shown) {
		for (int i = 0; i < 160 && !shown.getAsBoolean(); i++) {
			phone.waitSeconds(0.05f);
			clock += 0.05f;
		}
		assertTrue(shown.getAsBoolean());
	}

	private static IEntity find(IEntity e, Class<?> type) {
		for (int i = 0; i < e.getChildCount(); i++) {
			IEntity c = e.getChildByIndex(i);
			IEntity f = type.isInstance(c) && c.isVisible() ? c : find(c, type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static SceneType type() {
		return SceneManager.getInstance().getCurrentScene().getSceneType();
	}
}
