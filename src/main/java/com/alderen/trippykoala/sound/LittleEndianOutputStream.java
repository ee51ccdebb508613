/*
 * Writes 16-bit and 32-bit values and floats to a file stream in little-endian order, low byte
 * first. The write methods send bytes straight to the wrapped FileOutputStream, while the get
 * methods only build the same bytes in new arrays; the float methods reuse the int routines on the
 * float's IEEE 754 bit pattern.
 */
package com.alderen.trippykoala.sound;

import java.io.FileOutputStream;
import java.io.IOException;

public class LittleEndianOutputStream {

    FileOutputStream outputStream;

    public LittleEndianOutputStream(FileOutputStream out) {
        this.outputStream = out;
    }

    /**
     * Only the low 16 bits of value are written; e.g. 0x1234 gives byte 0x34 then 0x12, and any
     * higher bits are dropped.
     */
    public synchronized void writeShort(int value) throws IOException {
        outputStream.write((byte) (value & 0xFF));
        outputStream.write((byte) ((value >> 8) & 0xFF));
    }

    public synchronized byte[] getShort(int value) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) (value & 0xFF);
        buffer[1] = (byte) ((value >> 8) & 0xFF);
        return buffer;
    }

    public void writeShort(short[] value) throws IOException {
        int i=0;
        // Two bytes per sample are packed in one pass and sent in a single write call instead of
        // one call per byte.
        byte[] buffer = new byte[value.length*2];
        for (short s : value) {
            buffer[i++]=(byte) (s & 0xFF);
            buffer[i++]=(byte)((s >> 8) & 0xFF);
        }
        outputStream.write(buffer);
    }

    /**
     * Writes only the first nbval samples of value; an nbval of zero or less writes nothing, so a
     * caller can pass a sample count that may be 0.
     */
    public void writeShort(short[] value, int nbval) throws IOException {
        int i=0;
        if (nbval>0) {
            byte[] buffer = new byte[nbval * 2];
            for (short s : value) {
                buffer[i++] = (byte) (s & 0xFF);
                buffer[i++] = (byte) ((s >> 8) & 0xFF);
                if (i>=nbval*2)
                    break;
            }
            outputStream.write(buffer);
        }
    }

    public synchronized void writeInt(int value) throws IOException {
        outputStream.write((byte) (value & 0xFF));
        outputStream.write((byte) ((value >> 8) & 0xFF));
        outputStream.write((byte) ((value >> 16) & 0xFF));
        outputStream.write((byte) ((value >> 24) & 0xFF));
    }

    public synchronized byte[] getInt(int value) {
        byte[] res = new byte[4];
        res[0]=(byte)(value & 0xFF);
        res[1]=(byte)((value >> 8) & 0xFF);
        res[2]=(byte)((value >> 16) & 0xFF);
        res[3]=(byte)((value >> 24) & 0xFF);
        return res;
    }

    public void writeFloat(float value) throws IOException {
        writeInt(Float.floatToIntBits(value));
    }

    public byte[] getFloat(float value) {
        return getInt(Float.floatToIntBits(value));
    }

    public void writeFloat(float[] value) throws IOException {
        byte[] b, buffer = new byte[value.length*4];
        for (int i=0; i<value.length; i++) {
            b = getFloat(value[i]);
            for (int l=0; l<4; l++) {
                buffer[i*4+l]=b[l];
            }
        }
        outputStream.write(buffer);
    }

}
