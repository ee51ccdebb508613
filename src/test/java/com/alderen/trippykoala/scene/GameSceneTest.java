package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.objects.Tree;
import com.alderen.trippykoala.objects.TruncGenerator;
import com.alderen.trippykoala.objects.sections.TruncSection;

import java.lang.reflect.Field;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {
	/** The generator's level (LevelType ordinal), which nothing else shows. */
	static int level(Tree tree) throws ReflectiveOperationException {
		Field f = Tree.class.getDeclaredField("Generator");
		f.setAccessible(true);
		Object generator = f.get(tree);
		f = TruncGenerator.class.getDeclaredField("level");
		f.setAccessible(true);
		return (Integer) f.get(generator);
	}

	@Test
	public void treeScrollsAndGrowsKoalaMovesLevelsRiseCameraFollows() throws Exception {
		Phone phone = new Phone();
		final GameScene game = Player.start(phone);
		long start = SystemClock.uptimeMillis();

		// The tree scrolls at the game's speed
		IEntity bottom = game.Layer2.getChildByIndex(0);
		float y = bottom.getY();
		phone.waitSeconds(0.5f);
		assertEquals(60f, game.tree.getSpeed(), 0f);
		assertEquals(y + 30f, bottom.getY(), 1f);

		// Taps: right of the koala there is no trunk; left of it, across the trunk; right, back
		assertEquals(69f, game.koala.getX(), 0f);
		phone.tap(119, 100);
		phone.waitSeconds(0.3f);
		assertEquals(69f, game.koala.getX(), 0f);
		phone.tap(1, 100);
		phone.waitSeconds(0.3f);
		assertEquals(29f, game.koala.getX(), 0f);
		phone.tap(119, 100);
		phone.waitSeconds(0.3f);
		assertEquals(69f, game.koala.getX(), 0f);

		// The camera keeps a koala that leaves the screen in view
		final Camera camera = phone.activity.getEngine().getCamera();
		final int[] followed = {0, 0};
		phone.activity.getEngine().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float s) {
				float x = game.koala == null ? 60 : game.koala.getX();
				// (it follows the koala's place on the trunk, which a moving sprite may pass by a few units)
				if (x + 23 > 121 && camera.getXMax() > 120.5f || x < -1 && camera.getXMin() < -0.5f) followed[0]++;
				if (x + 23 > 120 && camera.getXMax() < x + 23 - 4 || x < 0 && camera.getXMin() > x + 4) followed[1]++;
			}

			@Override
			public void reset() {
			}
		});

		// Levels and speeds rise at 5, 15, 30, 50, 90 and 150 s, while a player dodges branches
		Player player = new Player(phone);
		player.rightShare = 0.9f;
		float[] at = {5, 15, 30, 50, 90, 150};
		float[] speed = {80, 100, 120, 140, 160, 200};
		for (int i = 0; i < at.length; i++) {
			player.play((start + at[i] * 1000 - 200 - SystemClock.uptimeMillis()) / 1000f);
			assertEquals(i == 0 ? 60 : speed[i - 1], game.tree.getSpeed(), 0f);
			assertEquals(Math.max(0, i - 1), level(game.tree));
			player.play(0.4f);
			assertFalse("died at " + at[i] + " s", game.gameOver);
			assertEquals(speed[i], game.tree.getSpeed(), 0f);
			assertEquals(i, level(game.tree));
		}
		// The tree kept growing from the generator, whole: rows one above the other, from the koala to above the screen
		TruncSection row = (TruncSection) game.Layer2.getChildByIndex(0);
		assertTrue(row.getY() + row.getSectionHeight() > 170);
		for (int i = 1; i < game.Layer2.getChildCount(); i++) {
			TruncSection next = (TruncSection) game.Layer2.getChildByIndex(i);
			assertEquals(row.getY(), next.getY() + next.getSectionHeight() - 1, 2f); // (less than a frame's move)
			row = next;
		}
		assertTrue(row.getY() < 0);
		assertTrue("tap to the next trunk", player.trunkJumps > 0);
		assertTrue("koala off the screen", followed[0] > 0);
		assertEquals("camera lost the koala", 0, followed[1]);
	}
}
