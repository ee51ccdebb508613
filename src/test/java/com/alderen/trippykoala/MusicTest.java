/*
 * Follows the song choice from the first start through a game: a text file is refused, and a
 * generated WAV is decoded to a stored mono file. The player's draw on its sample queue is then
 * measured while playing, paused, in the menu and after the app is destroyed.
 */
package com.alderen.trippykoala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.launcher.PhoneAudioManager;
import com.alderen.trippykoala.launcher.PhoneAudioTrack;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.managers.SoundManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Text looked for in the screen dump: the song prompt and the two sound button images.
	 */
	private static final String ASK = "Your music", ON = "button_soundon", OFF = "button_soundoff";

	@Test
	public void pickedSongPlaysInTheGame() throws Exception {
		Phone phone = new Phone();
		phone.waitSeconds(5);
		assertTrue(phone.screen().contains(ASK));
		assertTrue(phone.press("OK")); // the epilepsy warning
		assertTrue(phone.press("No sound"));
		// Choosing no sound stores NO as the song.
		assertEquals("NO", phone.storedSong());
		assertTrue(phone.screen().contains(OFF));

		phone.tap(105, 174); // the sound button asks again; a file without sound is refused
		assertTrue(phone.press("Pick a song"));
		File text = File.createTempFile("notes", ".txt");
		text.deleteOnExit();
		Files.write(text.toPath(), "no song here".getBytes());
		assertTrue(phone.pick(text));
		// The refused file leaves no progress dialog showing and the sound still off.
		assertFalse(progress().isShowing());
		assertTrue(phone.screen().contains(OFF));

		phone.tap(105, 174);
		assertTrue(phone.press("Pick a song"));
		File wav = song(22050);
		assertTrue(phone.pick(wav));
		assertFalse(progress().isShowing()); // shown while decoding, then dismissed
		assertTrue(phone.screen().contains(ON));
		assertEquals(android.net.Uri.fromFile(wav).toString(), phone.storedSong());
		// 1 s of stereo at 22050 Hz: 44100 mono samples at the phone's rate, the channels' mean
		ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(new File(phone.activity.getFilesDir(), "KoalaSong.wav").toPath()))
				.order(ByteOrder.LITTLE_ENDIAN);
		// Two bytes per sample, so the sample count must be within 1 percent of one second at the
		// phone's rate.
		assertEquals(PhoneAudioTrack.SAMPLE_RATE, pcm.capacity() / 2, PhoneAudioTrack.SAMPLE_RATE / 100);
		int peak = 0;
		while (pcm.remaining() >= 2) {
			peak = Math.max(peak, Math.abs(pcm.getShort()));
		}
		// A left tone of 16000 averaged with a silent right gives a peak near 8000, checked to
		// within 10 percent.
		assertEquals(8000, peak, 800);

		phone.activity.getSharedPreferences("koala.prefs", 0).edit().putBoolean("playedtutorial", true).commit();
		phone.tap(60, 128);
		phone.waitSeconds(1);
		assertEquals(SceneManager.SceneType.SCENE_GAME, SceneManager.getInstance().getCurrentScene().getSceneType());
		// Audio buffers per second; in one second the queue is expected to lose about that many
		// elements times the music speed, within 30 percent.
		double pace = (double) PhoneAudioTrack.SAMPLE_RATE / PhoneAudioManager.FRAMES_PER_BUFFER;
		assertEquals(pace * SoundManager.getInstance().musicSpeed, consumed(1000), pace * 0.3);
		phone.tap(8, 192); // pause
		// Paused by the game's button, nothing is taken from the queue.
		assertEquals(0, consumed(300), 0);
		// Tapping the screen resumes play.
		phone.tap(60, 100);
		assertTrue(consumed(300) > 0);
		// Pausing the activity also stops the player until it resumes.
		phone.controller.pause();
		assertEquals(0, consumed(300), 0);
		phone.controller.resume();
		assertTrue(consumed(300) > 0);

		phone.back(); // the new menu reuses the song without asking
		phone.waitSeconds(1);
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentScene().getSceneType());
		assertFalse(phone.screen().contains(ASK));
		assertTrue(phone.screen().contains(ON));
		assertEquals(0, consumed(300), 0);

		phone.tap(60, 128); // a second game plays again; leaving the app releases it
		phone.waitSeconds(1);
		assertTrue(consumed(300) > 0);
		phone.controller.pause().stop().destroy();
		assertFalse(SoundManager.getInstance().soundtouch.setPlay(true)); // no player left
		// Destroying the activity must also close the music stream's file descriptor.
		assertFalse(ResourcesManager.getInstance().musicStream.getFD().valid());
	}

	/**
	 * Returns the last ProgressDialog among the shown dialogs, or null if none was shown.
	 */
	private static Dialog progress() {
		Dialog progress = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			progress = d instanceof ProgressDialog ? d : progress;
		}
		return progress;
	}

	/** Elements taken from the queue in the given real time; fails if the loader does not refill it. */
	private static double consumed(long ms) throws InterruptedException {
		Thread.sleep(20);
		// Polls the queue size every 2 ms; drops count as taken and rises as added, so a refill
		// between polls is not netted against consumption.
		int taken = 0, added = 0, last = SoundManager.getInstance().soundtouch.checkNbFileElem();
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(2)) {
			int n = SoundManager.getInstance().soundtouch.checkNbFileElem();
			taken += Math.max(0, last - n);
			added += Math.max(0, n - last);
			last = n;
		}
		// The loader must have added at least all but targetNumberFileSample of what was taken.
		assertTrue(added >= taken - SoundManager.getInstance().targetNumberFileSample);
		return taken;
	}

	/** A 16-bit stereo WAV of 1 s: a 441 Hz tone of amplitude 16000 on the left, silence on the right. */
	private static File song(int rate) throws Exception {
		int frames = rate;
		// 44 header bytes, then 4 bytes per frame: two channels of 16 bits.
		ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0x46464952).putInt(36 + frames * 4).putInt(0x45564157).putInt(0x20746d66).putInt(16);
		b.putShort((short) 1).putShort((short) 2).putInt(rate).putInt(rate * 4).putShort((short) 4).putShort((short) 16);
		b.putInt(0x61746164).putInt(frames * 4);
		for (int i = 0; i < frames; i++) {
			// At 22050 Hz a 441 Hz tone has 50 samples per cycle, so the second holds exactly 441
			// cycles.
			b.putShort((short) (16000 * Math.sin(2 * Math.PI * 441 * i / rate))).putShort((short) 0);
		}
		File file = File.createTempFile("song", ".wav");
		file.deleteOnExit();
		Files.write(file.toPath(), b.array());
		return file;
	}
}
