/*
 * Lets the player choose a song, decodes it into a local mono file of 16-bit little-endian
 * samples, KoalaSong.wav, and records the choice in shared preferences. prepareSoundTransformer
 * must run first because it sets menuScene, which confirmLoading, noLoading and the progress
 * updates use; it then asks for a song, turns sound off, reuses the decoded file or decodes again.
 * A picked song comes back through onActivityResult, which decodes it on a new thread with
 * loadFile. Decoding pipes MediaExtractor through MediaCodec into the native SoundTouch resampler
 * and writes its output; success ends in confirmLoading, failure in noLoading.
 */
package com.alderen.trippykoala.sound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.alderen.trippykoala.R;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.SoundManager;
import com.alderen.trippykoala.scene.MainMenuScene;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class SoundTransformer {
	/**
	 * Request code passed to startActivityForResult; onActivityResult ignores results that carry
	 * any other code.
	 */
	public static final int REQUEST_PICK_SOUND = 798411001;
    /**
     * Choices passed to callBackFromPrePicker by the dialog buttons.
     */
    public static final int SELECT_NO_SOUND = 101;
    public static final int SELECT_PICK_SONG = 102;
	/**
	 * Shared instance returned by getInstance, created when the class loads.
	 */
	private static final SoundTransformer INSTANCE = new SoundTransformer();
    public PickedFile pickedFile;   // file picked by the player
    private MainMenuScene menuScene;
    private File musicFile;

    public SoundTransformer() {
    	pickedFile = new PickedFile();
    }
	
	public static SoundTransformer getInstance() {
		return INSTANCE;
	}

	public void prepareSoundTransformer(MainMenuScene sm) {
        menuScene = sm;
        SharedPreferences settings = ResourcesManager.getInstance().activity.getSharedPreferences("TrippyKoala - Sound", Context.MODE_PRIVATE);
        musicFile = new File(ResourcesManager.getInstance().activity.getApplicationContext().getFilesDir(), "KoalaSong.wav");
        // The stored value is "" when nothing was ever chosen, "NO" after the player declined, and
        // otherwise the picked song's URI string.
        String file = settings.getString("SelectedSoundFile", "");
		if (file.equals(""))
			pickFile();
		else if (file.equals("NO")) {
			pickedFile.soundActivated = false;
			pickedFile.fileUri=null;
		}
		else if (musicFile.exists()) {
			pickedFile.soundActivated = true;
			pickedFile.fileUri= Uri.parse(file);
			confirmLoading();
		}
		else {
			pickedFile.soundActivated = true;
			pickedFile.fileUri= Uri.parse(file);
			// No decoded file yet, so decode now, on the calling thread.
			loadFile();
		}
	}

    public void pickFile() {
        // The builder is set up on the calling thread; only creating and showing the dialog is
        // posted to the UI thread below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ResourcesManager.getInstance().activity);
        builder.setTitle(R.string.dialog_picksong_title);
        // Below API 16 (Jelly Bean) the dialog shows a different message and only offers the
        // no-sound button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setMessage(R.string.dialog_picksong_message).setPositiveButton(R.string.dialog_picksong_message_pickbutton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Launch picker
                    callBackFromPrePicker(SELECT_PICK_SONG);
                }
            }).setNegativeButton(R.string.dialog_picksong_message_nobutton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Call back
                    callBackFromPrePicker(SELECT_NO_SOUND);
                }
            });
        }
        else {
            builder.setMessage(R.string.dialog_picksong_message_denied)
                    .setNegativeButton(R.string.dialog_picksong_message_nobutton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Call back
                            callBackFromPrePicker(SELECT_NO_SOUND);
                        }
                    });
        }
        ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    public void callBackFromPrePicker(int choice) {
        switch(choice) {
            case SELECT_NO_SOUND:
                noLoading();
                break;
            case SELECT_PICK_SONG:
                // Opens a picker over the device's audio media; the chosen item arrives in
                // onActivityResult under REQUEST_PICK_SOUND.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                ResourcesManager.getInstance().activity.startActivityForResult(Intent.createChooser(intent,"Gallery"),REQUEST_PICK_SOUND);
                break;
        }
    }

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled pick changes nothing here.
		if ((requestCode==REQUEST_PICK_SOUND)&&(resultCode==Activity.RESULT_OK)) {
           	pickedFile.fileUri=intent.getData();
           	pickedFile.soundActivated = true;
			// Clearing soundLoaded lets the guard in loadFile pass even if a song was loaded
			// before, so the new pick is decoded.
			SoundManager.getInstance().soundLoaded=false;
			// Decoding is long, so it runs on its own thread; progress reaches the scene through
			// updateProgressBar.
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					loadFile();
				}
			});
			th.start();
        }
	}

	public void confirmLoading() {
		SoundManager.getInstance().soundLoaded = true;
		SoundManager.getInstance().soundOn=true;
		menuScene.setSound(true);
		try {
            // Opens the decoded file for playback reads; if it is missing, the error is logged and
            // the previous musicStream stays.
            ResourcesManager.getInstance().musicStream = new MusicInputStream(musicFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
		//Keep in preferences
		SharedPreferences settings = ResourcesManager.getInstance().activity.getSharedPreferences("TrippyKoala - Sound", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// commit writes synchronously, so the choice is stored before this method returns.
		editor.putString("SelectedSoundFile", pickedFile.fileUri.toString());
		editor.commit();
	}

	public void noLoading() {
		SoundManager.getInstance().soundLoaded = false;
		SoundManager.getInstance().soundOn=false;
		menuScene.setSound(false);
		//Keep in preferences
		SharedPreferences settings = ResourcesManager.getInstance().activity.getSharedPreferences("TrippyKoala - Sound", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// "NO" makes prepareSoundTransformer skip the dialog and keep sound off on later starts.
		editor.putString("SelectedSoundFile", "NO");
		editor.commit();
	}

	/**
	 * loadFile sends -1 on entry, 0 to 100 while decoding, and 101 once a decoding attempt ends,
	 * whether it succeeded or not.
	 */
	private void updateProgressBar(final int value) {
        ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuScene.updateProgressBar(value);
            }
        });
	}

	private void loadFile() {
        updateProgressBar(-1);
		// Decodes only when sound is on and nothing is loaded yet; otherwise only the -1 update
		// has been sent.
		if (pickedFile.soundActivated && !SoundManager.getInstance().soundLoaded) {
			MediaExtractor extractor = new MediaExtractor();
            long totallength;
            try {
                ParcelFileDescriptor fd = ResourcesManager.getInstance().activity.getContentResolver().openFileDescriptor(pickedFile.fileUri, "r");
                // The whole file size in bytes, used as the denominator of the progress
                // percentage.
                totallength = fd.getStatSize();
                extractor.setDataSource(fd.getFileDescriptor());
                fd.close();
            } catch (Exception e) {
                // Any failure to open or read the file turns sound off and ends the progress
                // display.
                noLoading();
                updateProgressBar(101);
                return;
            }

            MediaFormat format;
            MediaCodec codec;
            try {
                // Only the first track is decoded.
                extractor.selectTrack(0);
                format = extractor.getTrackFormat(0);
                String mime = format.getString(MediaFormat.KEY_MIME);
                codec = MediaCodec.createDecoderByType(mime);
            } catch (Exception e) {
                // No track, or no decoder for it: no sound, as when the file can't be opened.
                extractor.release();
                noLoading();
                updateProgressBar(101);
                return;
            }
            // The decoder is configured from the track's own format, with no output surface.
            codec.configure(format, null, null, 0);
            codec.start();

			boolean isEOS = false, isOutputEOS = false;
			ByteBuffer[] inputBuffers = codec.getInputBuffers();
			ByteBuffer[] outputBuffers = codec.getOutputBuffers();

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            SoundTouch soundtouch = new SoundTouch();
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int nbChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int deviceSampleRate=AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
            // Channels are mixed to mono below, and setRate resamples to the device's output rate;
            // e.g. a 44100 Hz song on a 48000 Hz device gives a rate of 0.91875.
            soundtouch.InitSoundTouch(sampleRate, 1); // Force mono
            soundtouch.setRate((float)sampleRate/deviceSampleRate);
            FileOutputStream out = null;
            musicFile=null;
            try {
                musicFile= new File(ResourcesManager.getInstance().activity.getApplicationContext().getFilesDir(), "KoalaSong.wav");
                out = new FileOutputStream(musicFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            LittleEndianOutputStream leout = new LittleEndianOutputStream(out);
            long totalBytesRead=0;
            int percentComplete;
            int nSamples;
            // Up to 5000 samples are drained from the resampler per receiveSamples call.
            int buffsize = 5000;
            short[] sampleBuffer = new short[buffsize];
            try {
                // Runs until the codec's last output, which comes after the end of the input.
                while (!isOutputEOS) {
                    // Once end of input has been queued, no more input buffers are requested;
                    // 10000 is the timeout in microseconds.
                    int inputBufferIndex = isEOS ? -1 : codec.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inputBufferIndex];
                        int sampleSize = extractor.readSampleData(buffer, 0);
                        totalBytesRead += sampleSize;
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged END_OF_STREAM tells the codec so.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isEOS = true;
                        } else {
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                    int outIndex = codec.dequeueOutputBuffer(info, 10000);
                    switch (outIndex) {
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            Log.d("DecodeActivity", "INFO_OUTPUT_BUFFERS_CHANGED");
                            // Indices returned later refer to the new buffer array, so it must be
                            // fetched again.
                            outputBuffers = codec.getOutputBuffers();
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            Log.d("DecodeActivity", "New format " + codec.getOutputFormat());
                            break;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            Log.d("DecodeActivity", "dequeueOutputBuffer timed out!");
                            break;
                        default:
                            ByteBuffer buf = outputBuffers[outIndex];
                            // Codec configuration data carries no audio, so it is released without
                            // being read.
                            if (((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) && (info.size != 0)) {
                                codec.releaseOutputBuffer(outIndex, false);
                            } else {
                                buf.position(info.offset);
                                buf.limit(info.offset + info.size);
                                short[] audioShorts = new short[(info.size - info.offset) / 2];
                                buf.asShortBuffer().get(audioShorts);
                                float[] sound = new float[audioShorts.length / nbChannels];
                                // Mix all channels down to one normalized sample
                                for (int i = 0; i < (audioShorts.length / nbChannels); i++) {
                                    float val = 0;
                                    for (int j = 0; j < nbChannels; j++)
                                        val += audioShorts[i * nbChannels + j];
                                    // Averages the channels and scales the result to about -1..1;
                                    // e.g. stereo samples 16384 and -8192 give 8192 / (32768 * 2)
                                    // = 0.125.
                                    sound[i] = val / (0x00008000 * nbChannels);
                                }
                                // Feed the resampler
                                soundtouch.putSamples(sound, sound.length);
                                codec.releaseOutputBuffer(outIndex, false);
                            }
                            // An end-of-stream flag on an output buffer ends the loop after this
                            // pass.
                            isOutputEOS = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            break;
                    }
                    // Extract selected audio (NB of samples)
                    do {
                        // Drains whatever the resampler has ready after each step, so its backlog
                        // stays small; a count of 0 ends the drain, and writeShort then writes
                        // nothing.
                        nSamples = soundtouch.receiveSamples(sampleBuffer, buffsize);
                        leout.writeShort(sampleBuffer, nSamples);
                    } while (nSamples != 0);
                    // E.g. 1500000 of 3000000 bytes read gives 50.
                    percentComplete = Math.round(((float) totalBytesRead / totallength) * 100);
                    updateProgressBar(percentComplete);
                }
                // flush pushes out the samples the resampler still holds, so the end of the song
                // is written too.
                soundtouch.flush();
                do {
                    nSamples = soundtouch.receiveSamples(sampleBuffer, buffsize);
                    leout.writeShort(sampleBuffer, nSamples);
                } while (nSamples != 0);
                // Reached only when decoding finished without an exception.
                ResourcesManager.getInstance().musicFile=musicFile;
                confirmLoading();
            }
            catch (Exception e) {
                // Turns sound off and stores "NO", so the partly written file is not reused on the
                // next start.
                noLoading();
            }
            // The native resampler, codec and extractor are released after both outcomes.
            soundtouch.deleteSoundTouch();
            codec.stop();
            codec.release();
            extractor.release();
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            updateProgressBar(101);
		}
	}

    /**
     * Holds the current choice: the song URI and whether sound is on; prepareSoundTransformer sets
     * fileUri to null when the stored choice is "NO".
     */
    public class PickedFile {
        public Uri fileUri;
        public boolean soundActivated = false;
    }
}
