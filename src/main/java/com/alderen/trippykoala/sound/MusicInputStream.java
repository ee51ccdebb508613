/*
 * Reads the music file as a looping byte source that starts at byte offset 44 and wraps back there
 * at end of file. It keeps its own position in pos and seeks to it after every read, so the caller
 * sets how far each read advances separately from how many bytes it returns.
 */
package com.alderen.trippykoala.sound;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MusicInputStream extends RandomAccessFile {

    final int START = 44;
    private long pos;

    public MusicInputStream(File file) throws FileNotFoundException {
        super(file,"r");
        this.pos=START;
        try {
            seek(this.pos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * E.g. from pos 44 with lenforward 10000, the next read starts at 10044 even if fewer bytes
     * came back.
     */
    public int readBytes(byte[] b,int lenreturned, int lenforward) throws IOException {
        int i = read(b, 0, lenreturned);
        if (i>=0) {
            this.pos+=lenforward;
            seek(this.pos);
        }
        else {
            // End of file reached: loop back to the start of the audio data
            this.pos=START;
            seek(this.pos);
            i = read(b, 0, lenreturned);
            this.pos+=lenforward;
            seek(this.pos);
        }
        return i;
    }

    public int readBytes(byte[] b,int lenreturned) throws IOException {
        return readBytes(b,lenreturned,lenreturned);
    }

    public void reset() {
        this.pos=START;
        try {
            seek(this.pos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
