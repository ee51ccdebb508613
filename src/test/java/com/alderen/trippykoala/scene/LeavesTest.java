package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.GameManager.HighType;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.obstacles.Obstacle;
import com.alderen.trippykoala.objects.obstacles.ObstaclePool;
import com.alderen.trippykoala.objects.sections.TruncSection;
import com.alderen.trippykoala.shaders.ColourShaderProgram;
import com.alderen.trippykoala.shaders.ShockwaveShaderProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class LeavesTest {
	static String score(Phone phone) {
		String screen = phone.screen();
		return screen.substring(screen.indexOf("score: ") + 7, screen.indexOf("score: ") + 13);
	}

	@Test
	public void leavesScoreAndMakeTheKoalaHigh() {
		Phone phone = new Phone();
		GameScene game = Player.start(phone);
		GameManager manager = GameManager.getInstance();
		ShadowVibrator vibrator = shadowOf((Vibrator) phone.activity.getSystemService(Context.VIBRATOR_SERVICE));

		// Rows with leaves as the tutorial makes them: leaf2 on the left face, leaf3 (placed the same
		// way), leaf1 on the right face, leaf2 again; then plain rows so that no other leaf comes
		game.tree.AddLeftOrangeLeafSection();
		Obstacle leaf2 = Player.lastObstacle(game);
		game.tree.AddVanillaSection();
		Obstacle leaf3 = new ObstaclePool(Obstacle.ObstacleType.leaf3, game.vbom, 1).obtainPoolItem();
		((TruncSection) game.Layer2.getChildByIndex(game.Layer2.getChildCount() - 1)).attachObstacle(leaf3, leaf2.getX(), leaf2.getY());
		game.tree.AddRightGreenLeafSection();
		Obstacle leaf1 = Player.lastObstacle(game);
		game.tree.AddLeftOrangeLeafSection();
		Obstacle leaf2b = Player.lastObstacle(game);
		for (int i = 0; i < 70; i++) game.tree.AddVanillaSection();
		phone.tap(1, 100);

		// leaf2 at 0: the score stays 0, the koala gets high (Coloury) for 5 s
		Player.waitForHit(phone, leaf2);
		long high = android.os.SystemClock.uptimeMillis();
		assertEquals("000000", score(phone));
		assertEquals(25, vibrator.getMilliseconds());
		assertSame(HighType.Coloury, manager.useShader());
		assertSame(ColourShaderProgram.getInstance(), ResourcesManager.getInstance().mRenderTextureSprite.getShaderProgram());
		assertTrue(phone.screen().contains("gfx/game/minusone.png"));
		// leaf3 during it: still 0, its high (Wavy) waits
		Player.waitForHit(phone, leaf3);
		assertEquals("000000", score(phone));
		assertSame(HighType.Coloury, manager.useShader());
		// drawn with its own uniforms' locations
		assertEquals(ColourShaderProgram.getInstance().getUniformLocation("time"), ColourShaderProgram.sUniformTimeLocation);
		phone.tap(119, 100);
		// leaf1: +3 and a short vibration
		ShadowVibrator.reset();
		Player.waitForHit(phone, leaf1);
		assertEquals("000003", score(phone));
		assertEquals(25, vibrator.getMilliseconds());
		assertTrue(phone.screen().contains("gfx/game/three.png"));
		phone.tap(1, 100);
		// leaf2 again: -1, its high queued after the Wavy one
		Player.waitForHit(phone, leaf2b);
		assertEquals("000002", score(phone));

		HighType[] highs = {HighType.Coloury, HighType.Wavy, HighType.Coloury, HighType.None};
		for (int i = 0; i < highs.length; i++) {
			phone.waitSeconds((high + i * 5000 + 4900 - android.os.SystemClock.uptimeMillis()) / 1000f);
			assertSame(highs[i], manager.useShader());
			phone.waitSeconds(0.2f);
			assertSame(highs[Math.min(i + 1, 3)], manager.useShader());
			if (i == 0) assertSame(ShockwaveShaderProgram.getInstance(), ResourcesManager.getInstance().mRenderTextureSprite.getShaderProgram());
		}
	}
}
