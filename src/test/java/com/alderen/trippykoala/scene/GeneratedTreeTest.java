package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.objects.TruncGenerator;
import com.alderen.trippykoala.objects.sections.TruncSection;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The generator's rule, through the game's own tree: whatever the player does, when the next row
 * becomes current the koala keeps its trunk and face on it, or the koala has died first (a trunk
 * that ends kills a koala still on it). A tap onto an ending trunk in the frame before it ends is
 * never met by its branches: the koala is then put on the trunk that goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratedTreeTest {
	@Test
	public void everyRowLeavesTheKoalaAPlaceOrTheKoalaDies() {
		Phone phone = new Phone();
		Player.start(phone);
		Set<IEntity> passed = Collections.newSetFromMap(new IdentityHashMap<IEntity, Boolean>());
		int deathsOnEnds = 0;
		final int[] kept = {0, 0};
		// Level 5 (the most forks) in every game
		phone.activity.getEngine().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float s) {
				if (SceneManager.getInstance().getCurrentScene() instanceof GameScene) {
					((GameScene) SceneManager.getInstance().getCurrentScene()).tree.setLevel(TruncGenerator.LevelType.LEVEL5);
				}
			}

			@Override
			public void reset() {
			}
		});
		for (int run = 0; run < 100; run++) {
			// A player who dodges the branches it sees, except an ending trunk's, and taps at random
			final Player player = new Player(phone);
			player.dodgeEnds = false;
			// Each frame, the koala's row and place before the rows move (Layer0 is updated before
			// Layer2) and after (Layer1 is updated after it)
			final Object[] before = new Object[2];
			player.game.Layer0.registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void onUpdate(float s) {
					before[0] = player.current();
					before[1] = Player.code(player.current().getCurrentPositions());
				}

				@Override
				public void reset() {
				}
			});
			player.game.Layer1.registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void onUpdate(float s) {
					int code = Player.code(player.current().getCurrentPositions());
					if (player.current() != before[0] && !player.game.gameOver) kept[before[1].equals(code) ? 0 : 1]++;
				}

				@Override
				public void reset() {
				}
			});
			for (int i = 0; i < 240 && !player.game.gameOver; i++) {
				player.play(0.25f);
				for (int j = 0; j < player.game.Layer2.getChildCount(); j++) {
					IEntity row = player.game.Layer2.getChildByIndex(j);
					if (Player.isEnd(row) && row.getY() > 171 && !player.game.gameOver) passed.add(row);
					if (Player.isEnd(row) && row.getY() > 100 && row.getY() < 175 && player.game.gameOver) deathsOnEnds++;
				}
			}
			// Every game that ended is a death, with the game over screen
			assertTrue(!player.game.gameOver || player.game.gameover.isVisible());
			phone.back();
			phone.tap(60, 128);
			Player.waitForGame(phone, player.game);
		}
		System.out.println("Trunk ends passed on the other trunk: " + passed.size() + ", deaths on trunk ends: " + deathsOnEnds);
		assertTrue(passed.size() >= 5 && deathsOnEnds >= 5);
		assertTrue(kept[0] > 100);
		assertEquals(0, kept[1]);

		boolean tapped = false;
		for (int run = 0; run < 100 && !tapped; run++) {
			Player player = new Player(phone);
			while (!player.game.gameOver && !tapped) {
				player.play(0.02f);
				TruncSection end = player.current();
				if (!Player.isEnd(end) || player.game.gameOver) continue;
				if (Player.code(end.getCurrentPositions()) == 0) phone.tap(119, 100);
				// Frame by frame to the last one before the next row becomes current (at y 170)
				for (float y = end.getY(), step = 0; end.getY() + step <= 170 && !player.game.gameOver; ) {
					phone.waitSeconds(0.001f);
					if (end.getY() != y) step = end.getY() - y;
					y = end.getY();
				}
				if (player.game.gameOver || player.current() != end || Player.code(end.getCurrentPositions()) != 1) continue;
				phone.tap(119, 100); // onto the ending trunk's right face
				phone.waitSeconds(0.1f);
				assertTrue(player.current() != end);
				assertEquals(1, Player.code(player.current().getCurrentPositions()));
				tapped = true;
			}
			phone.back();
			phone.tap(60, 128);
			Player.waitForGame(phone, player.game);
		}
		assertTrue(tapped);
	}
}
