/*
 * Streams the game music through a shared native SoundTouch player so its tempo, rate and pitch
 * can follow play. prepareManager must run after soundOn is set: it takes the music stream from
 * ResourcesManager, reads the device's buffer size and output rate on Android 4.2 and later
 * (turning sound off below that), starts the file-loader thread and opens the audio player. Every
 * playback and effect call checks soundOn, and start, stop, pause and resume also require
 * soundInitialised. stop shuts the player down, joins the loader and calls prepare on it. dispose
 * releases the native object and the stream.
 */
package com.alderen.trippykoala.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.alderen.trippykoala.sound.MusicFileLoaderThread;
import com.alderen.trippykoala.sound.MusicInputStream;
import com.alderen.trippykoala.sound.SoundTouch;

import java.io.IOException;

import org.andengine.engine.handler.IUpdateHandler;

public class SoundManager {

	private static final SoundManager INSTANCE = new SoundManager();

	/**
	 * Must be set through setSound before prepareManager runs. prepareManager clears it on devices
	 * older than Android 4.2.
	 */
	public boolean soundOn = false;

	public boolean soundLoaded = false;

	public MusicInputStream musicDataStream;

	private MusicFileLoaderThread musicFileLoaderThread;

	private IUpdateHandler effect2Updater;

	private boolean effect2On = false;

	private boolean soundManagerInitiated = false;

	public int targetNumberSamples = 5;

	/**
	 * Passed to the loader thread along with framesPerBuffer when prepareManager creates it.
	 */
	public int targetNumberFileSample = 50;

	public int framesPerBuffer = 0;

	public int SAMPLERATE = 0;

	public SoundTouch soundtouch;

	/**
	 * Tempo factor last computed by setSpeed. resetEffect reapplies it after clearing the effects.
	 */
	public float musicSpeed;

	public int numberSamples;

	public boolean musicIsPlaying = false;

	/**
	 * Set by initSound just before the loader thread starts, and cleared by stop before stop joins
	 * that thread.
	 */
	public boolean loadFile = true;

	public boolean soundInitialised = false;

	// --------------------------------------------
	// private
	// ---------------------------------------------

	private float timeEffect2 = 0.0f;

	private SoundManager() {

	}

	public static SoundManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Does nothing until prepareManager has made the SoundTouch player (a game with sound).
	 * Playback is stopped before the SoundTouch instance is deleted, because stop() still calls
	 * into it.
	 */
	public static void dispose() {
		if (getInstance().soundManagerInitiated) {
			getInstance().stop();
			getInstance().soundtouch.deleteSoundTouch();
			try {
				getInstance().musicDataStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The pitch updater is built even when sound is off. It only runs once setEffect2 registers
	 * it, and setEffect2 needs soundOn.
	 */
	@SuppressLint("NewApi")
	public void prepareManager() {

		if (soundOn) {
			getInstance().musicDataStream = ResourcesManager.getInstance().musicStream;

			getInstance().soundtouch = new SoundTouch();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				AudioManager am = (AudioManager) ResourcesManager.getInstance().activity
						.getSystemService(Context.AUDIO_SERVICE);
				// The property string is parsed as an integer, so a null or non-numeric value
				// throws NumberFormatException here.
				getInstance().framesPerBuffer = Integer.parseInt(am
						.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));

				getInstance().SAMPLERATE = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC) * 1000;

				getInstance().musicFileLoaderThread = new MusicFileLoaderThread(
						this, targetNumberFileSample, framesPerBuffer);

				getInstance().initSound();

			} else {
				soundOn = false;
			}
			// Marked as initiated even when the API check turned sound off. dispose then still
			// calls stop, which does nothing in that case, and deletes the SoundTouch instance
			// created above.
			soundManagerInitiated = true;
		}

		// oscillates the pitch between 1.0 and 1.5
		this.effect2Updater = new IUpdateHandler() {
			@Override
			public void reset() {
				timeEffect2 = 0;
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				timeEffect2 += pSecondsElapsed;
				// Example: at t = 0 the pitch is 1.25 - 0.25 = 1.0. When 3t = π (t ≈ 1.05 s) it
				// peaks at 1.5, so one full cycle takes about 2.09 s.
				soundtouch.setPitch(1.25f - 0.25f
						* (float) Math.cos((3 * timeEffect2)));
			}
		};
	}

	public void initSound() {
		loadFile = true;
		// The loader thread is started before the native engine and player are created.
		musicFileLoaderThread.start();

		getInstance().soundtouch.createAudioEngine();
		getInstance().soundtouch.createAudioPlayer(SAMPLERATE, framesPerBuffer,
				1);

		soundInitialised = true;

	}

	/**
	 * Plays only when sound is initialised. Because stop clears soundInitialised, start stays
	 * silent after stop until initSound runs again.
	 */
	public void start() {
		if (soundOn && soundInitialised) {
			if (!soundInitialised) {
				initSound();
			}
			musicIsPlaying = true;
			soundtouch.setPlay(true);
		}
	}

	public void stop() {
		// stops playback and clears everything from the audio stream.
		if (soundOn && soundInitialised) {
			soundtouch.stop();
			musicIsPlaying = false;
			// waits for the dataloading thread to stop
			loadFile = false;
			// Runs while soundOn is still true, so the pitch updater is unregistered and rate,
			// tempo and pitch are restored before the player shuts down.
			resetEffect();
			try {
				musicFileLoaderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			soundtouch.shutDown();
			soundInitialised = false;
			soundtouch.clearFileBuffer();
			musicFileLoaderThread.prepare();
			Log.v("SoundManager", "sound stopped properly");
		}

	}

	/**
	 * The pitch updater is removed while paused so its time does not advance. resume re-registers
	 * it only if effect 2 is still active.
	 */
	public void pause() {
		if (soundOn && soundInitialised) {

			if (effect2On)
				ResourcesManager.getInstance().engine
						.unregisterUpdateHandler(effect2Updater);
			soundtouch.setPlay(false);
		}

	}

	public void resume() {
		if (soundOn && soundInitialised) {
			if (effect2On)
				ResourcesManager.getInstance().engine
						.registerUpdateHandler(effect2Updater);
			soundtouch.setPlay(true);

		}
	}

	/**
	 * Half playback rate. It stays in place until resetEffect sets the rate back to 1.
	 */
	public void setEffect1() {
		if (soundOn) {
			soundtouch.setRate(0.5f);
		}

	}

	public void setEffect2() {
		if (soundOn) {
			effect2On = true;
			ResourcesManager.getInstance().engine
					.registerUpdateHandler(effect2Updater);
		}

	}

	public void resetEffect() {
		if (soundOn) {
			this.effect2On = false;
			ResourcesManager.getInstance().engine
					.unregisterUpdateHandler(effect2Updater);
			soundtouch.setRate(1);
			soundtouch.setTempo(musicSpeed);
			soundtouch.setPitch(1);
		}

	}

	public void setSpeed(float speed) {
		if (soundOn) {
			// Example: speed 80 gives tempo 1.0, speed 320 gives 1.5, and speed 0 gives about
			// 0.83.
			musicSpeed = 1 + (0.5f * (speed - 80f) / 240f);
			soundtouch.setTempo(musicSpeed);
		}
	}

	public void setSound(boolean sound) {
		soundOn = sound;
	}

	public boolean isSoundOn() {
		return soundOn;
	}
}
