package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertTrue;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.objects.TruncGenerator;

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
 * becomes current the koala has a place on it (Tree.onSectionBecameCurrent throws otherwise), or
 * the koala has died first (a trunk that ends kills a koala still on it).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratedTreeTest {
	@Test
	public void everyRowLeavesTheKoalaAPlaceOrTheKoalaDies() {
		Phone phone = new Phone();
		Player.start(phone);
		Set<IEntity> passed = Collections.newSetFromMap(new IdentityHashMap<IEntity, Boolean>());
		int deathsOnEnds = 0;
		for (int run = 0; run < 100; run++) {
			// A player who dodges the branches it sees, except an ending trunk's, and taps at random
			final Player player = new Player(phone);
			player.dodgeEnds = false;
			IUpdateHandler level5 = new IUpdateHandler() {
				@Override
				public void onUpdate(float s) {
					player.game.tree.setLevel(TruncGenerator.LevelType.LEVEL5);
				}

				@Override
				public void reset() {
				}
			};
			phone.activity.getEngine().registerUpdateHandler(level5);
			for (int i = 0; i < 240 && !player.game.gameOver; i++) {
				player.play(0.25f);
				for (int j = 0; j < player.game.Layer2.getChildCount(); j++) {
					IEntity row = player.game.Layer2.getChildByIndex(j);
					if (Player.isEnd(row) && row.getY() > 171 && !player.game.gameOver) passed.add(row);
					if (Player.isEnd(row) && row.getY() > 100 && row.getY() < 175 && player.game.gameOver) deathsOnEnds++;
				}
			}
			phone.activity.getEngine().unregisterUpdateHandler(level5);
			// Every game that ended is a death, with the game over screen
			assertTrue(!player.game.gameOver || player.game.gameover.isVisible());
			phone.back();
			phone.tap(60, 128);
			Player.waitForGame(phone, player.game);
		}
		System.out.println("Trunk ends passed on the other trunk: " + passed.size() + ", deaths on trunk ends: " + deathsOnEnds);
		assertTrue(passed.size() >= 5 && deathsOnEnds >= 5);
	}
}
