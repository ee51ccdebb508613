/*
 * Runs the SoundTouch player on the phone's audio classes and checks how fast it consumes queued
 * file elements. The expected rate is one buffer per buffer period, scaled by tempo times rate.
 * For each tempo and rate pair it stops the player, empties its queues and queues 600 sine
 * buffers. It then starts play and compares the drop in checkNbFileElem over about one second with
 * that pace. At the end it checks that stopping play freezes the queue.
 */
package com.alderen.trippykoala.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alderen.trippykoala.launcher.PhoneAudioManager;
import com.alderen.trippykoala.launcher.PhoneAudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTouchPlayerTest {
	/** The player takes file elements at the phone's pace (one buffer of frames per buffer period) times tempo and rate. */
	@Test
	public void consumptionFollowsTempoAndRate() throws InterruptedException {
		SoundTouch st = new SoundTouch();
		assertTrue(st.createAudioEngine());
		assertTrue(st.createAudioPlayer(PhoneAudioTrack.SAMPLE_RATE * 1000, PhoneAudioManager.FRAMES_PER_BUFFER, 1));
		short[] elem = new short[PhoneAudioManager.FRAMES_PER_BUFFER];
		for (int i = 0; i < elem.length; i++) {
			elem[i] = (short) (8000 * Math.sin(i * 0.1));
		}
		// Buffers per second at normal speed, since each element holds FRAMES_PER_BUFFER frames.
		double pace = (double) PhoneAudioTrack.SAMPLE_RATE / PhoneAudioManager.FRAMES_PER_BUFFER;
		float[][] tempoRate = { { 1f, 1f }, { 2f, 1f }, { 1f, 0.5f } };
		for (float[] tr : tempoRate) {
			st.stop();
			st.clearFileBuffer();
			st.clear();
			for (int i = 0; i < 600; i++) {
				st.addFileElem(elem, elem.length);
			}
			st.setTempo(tr[0]);
			st.setRate(tr[1]);
			assertTrue(st.setPlay(true));
			Thread.sleep(100);
			int before = st.checkNbFileElem();
			long start = System.nanoTime();
			Thread.sleep(1000);
			int taken = before - st.checkNbFileElem();
			// Uses the measured time rather than a flat 1 s. Tempo 2 with rate 1 doubles the
			// count, and tempo 1 with rate 0.5 halves it.
			double expected = pace * tr[0] * tr[1] * (System.nanoTime() - start) / 1e9;
			assertEquals("tempo " + tr[0] + " rate " + tr[1], expected, taken, expected * 0.2);
		}
		assertTrue(st.setPlay(false));
		Thread.sleep(50);
		int paused = st.checkNbFileElem();
		Thread.sleep(300);
		assertEquals(paused, st.checkNbFileElem());
		st.shutDown();
	}
}
