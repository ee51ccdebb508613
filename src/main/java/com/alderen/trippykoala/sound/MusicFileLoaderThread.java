/*
 * Keeps a native buffer of audio elements topped up from the music stream, first in prepare and
 * then in the background while SoundManager.loadFile stays true. Each step reads buffsize 16-bit
 * samples (twice that in bytes) from musicDataStream, decodes them little-endian and hands them to
 * soundtouch.addFileElem, until checkNbFileElem reaches the target count. When loadFile turns
 * false the loop ends, the native buffer is cleared and the stream goes back to its start.
 */
package com.alderen.trippykoala.sound;

import com.alderen.trippykoala.managers.SoundManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class MusicFileLoaderThread extends Thread {

    SoundManager soundManager;
    int targetNbFileElement, buffsize, dblbuffsize;

    public MusicFileLoaderThread(SoundManager sndManager, int tgtNbFileElement, int buffsz) {
        super();
        this.soundManager = sndManager;
        this.targetNbFileElement = tgtNbFileElement;
        this.buffsize = buffsz;
        this.dblbuffsize = buffsize*2;
        prepare();
    }

    /**
     * Runs in the constructor, so the buffer is already full before the thread starts (unless the
     * stream can't be read). The stream is rewound to offset 0 only when the buffer already holds
     * exactly the target count.
     */
    public void prepare() {
        try {
            if (this.soundManager.soundtouch.checkNbFileElem() == this.targetNbFileElement)
                this.soundManager.musicDataStream.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] s = new byte[dblbuffsize];
        short[] audioShorts = new short[buffsize];
        while (this.soundManager.soundtouch.checkNbFileElem() < this.targetNbFileElement) {
            try {
                // effectivesize is the number of bytes read; halving it gives the count of valid
                // samples, so a short read passes only the freshly filled part of audioShorts.
                int effectivesize = this.soundManager.musicDataStream.readBytes(s, dblbuffsize);
                ShortBuffer sbuf = ByteBuffer.wrap(
                        s).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                sbuf.get(audioShorts);
                this.soundManager.soundtouch.addFileElem(audioShorts, effectivesize / 2);
            } catch (IOException e) {
                // The stream can't be read: the buffer is left as it is rather than retried forever.
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public void run() {
        this.setPriority(MAX_PRIORITY);
        this.setName("Music File Loader");
        byte[] s = new byte[dblbuffsize];
        short[] audioShorts = new short[buffsize];
        // loadFile is checked once per pass, so while the buffer is full a stop is noticed within
        // about one 100 ms wait.
        while (this.soundManager.loadFile) {
            if (this.soundManager.soundtouch.checkNbFileElem() < this.targetNbFileElement) {
                try {
                    int effectivesize = this.soundManager.musicDataStream.readBytes(s, dblbuffsize);
                    ShortBuffer sbuf = ByteBuffer.wrap(
                            s).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    sbuf.get(audioShorts);
                    this.soundManager.soundtouch.addFileElem(audioShorts, effectivesize / 2);
                } catch (IOException e) {
                    // A failed read is logged and retried on the next pass, unlike prepare, which
                    // gives up.
                    e.printStackTrace();
                }
            }
            else {
                synchronized (this) {
                    try {
                        this.wait(100);
                    } catch (InterruptedException e) {}
                }
            }
        }
        this.soundManager.soundtouch.clear();
        this.soundManager.musicDataStream.reset();
    }
}
