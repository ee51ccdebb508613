package com.alderen.trippykoala.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.launcher.PhoneAudioManager;
import com.alderen.trippykoala.launcher.PhoneAudioTrack;
import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.GameManager.HighType;
import com.alderen.trippykoala.managers.SoundManager;
import com.alderen.trippykoala.objects.obstacles.Obstacle;
import com.alderen.trippykoala.objects.obstacles.ObstaclePool;
import com.alderen.trippykoala.objects.sections.TruncSection;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighMusicTest {
	@Test
	public void highsChangeTheMusicAndDeathStopsIt() throws Exception {
		Phone phone = new Phone();
		phone.activity.getSharedPreferences("koala.prefs", 0).edit().putBoolean("playedtutorial", true).commit();
		phone.waitSeconds(5);
		assertTrue(phone.press("OK"));
		assertTrue(phone.press("Pick a song"));
		assertTrue(phone.pick(song()));
		phone.tap(60, 128);
		GameScene game = Player.waitForGame(phone, null);
		SoundManager sound = SoundManager.getInstance();
		GameManager manager = GameManager.getInstance();

		// A leaf2 on the left face (Coloury), a leaf3 placed the same way (Wavy, queued after it),
		// then plain rows
		game.tree.AddLeftOrangeLeafSection();
		Obstacle leaf2 = Player.lastObstacle(game);
		game.tree.AddVanillaSection();
		Obstacle leaf3 = new ObstaclePool(Obstacle.ObstacleType.leaf3, game.vbom, 1).obtainPoolItem();
		((TruncSection) game.Layer2.getChildByIndex(game.Layer2.getChildCount() - 1)).attachObstacle(leaf3, leaf2.getX(), leaf2.getY());
		for (int i = 0; i < 25; i++) game.tree.AddVanillaSection();
		phone.tap(1, 100);

		// Coloury: the pitch swings (1.5 at 1 s), the pace stays
		Player.waitForHit(phone, leaf2);
		long high = SystemClock.uptimeMillis();
		Player.waitForHit(phone, leaf3);
		phone.waitSeconds((high + 1000 - SystemClock.uptimeMillis()) / 1000f);
		assertSame(HighType.Coloury, manager.useShader());
		assertEquals(1, consumed(), 0.25);
		long paused = SystemClock.uptimeMillis(); // a pause: the high's end then comes from the resume's timer
		phone.tap(8, 192);
		phone.waitSeconds(1);
		phone.tap(1, 100);
		high += SystemClock.uptimeMillis() - paused;
		// Wavy: half the rate, for 5 s; then back to the game's pace
		phone.waitSeconds((high + 5500 - SystemClock.uptimeMillis()) / 1000f);
		assertSame(HighType.Wavy, manager.useShader());
		assertEquals(0.5, consumed(), 0.15);
		phone.waitSeconds((high + 10500 - SystemClock.uptimeMillis()) / 1000f);
		assertSame(HighType.None, manager.useShader());
		assertEquals(1, consumed(), 0.25);

		// A branch kills the koala: the music stops for good
		game.tree.AddRightBranchSection();
		Player.lastObstacle(game);
		phone.tap(119, 100);
		for (int i = 0; i < 2000 && !game.gameOver; i++) phone.waitSeconds(0.01f);
		assertTrue(game.gameOver);
		assertEquals(0, consumed(), 0);
		phone.controller.pause().resume(); // stopped, not paused: the phone's resume does not restart it
		assertEquals(0, consumed(), 0);
		assertFalse(sound.musicIsPlaying);
	}

	/** Queue elements the player takes in 1 s of real time, over those the game's tempo would take. */
	private static double consumed() throws InterruptedException {
		SoundManager sound = SoundManager.getInstance();
		Thread.sleep(50);
		int taken = 0, last = sound.soundtouch.checkNbFileElem();
		long start = System.nanoTime();
		for (long end = start + 1000000000L; System.nanoTime() < end; Thread.sleep(2)) {
			int n = sound.soundtouch.checkNbFileElem();
			taken += Math.max(0, last - n);
			last = n;
		}
		return taken / (sound.musicSpeed * (System.nanoTime() - start) / 1e9 * PhoneAudioTrack.SAMPLE_RATE / PhoneAudioManager.FRAMES_PER_BUFFER);
	}

	/** A 16-bit mono WAV of 1 s at the phone's rate: a 441 Hz tone. */
	private static File song() throws Exception {
		int frames = PhoneAudioTrack.SAMPLE_RATE;
		ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0x46464952).putInt(36 + frames * 2).putInt(0x45564157).putInt(0x20746d66).putInt(16);
		b.putShort((short) 1).putShort((short) 1).putInt(frames).putInt(frames * 2).putShort((short) 2).putShort((short) 16);
		b.putInt(0x61746164).putInt(frames * 2);
		for (int i = 0; i < frames; i++) b.putShort((short) (16000 * Math.sin(2 * Math.PI * 441 * i / frames)));
		File file = File.createTempFile("song", ".wav");
		file.deleteOnExit();
		Files.write(file.toPath(), b.array());
		return file;
	}
}
