/*
 * Declares the native methods of the "soundtouch" library: a resampler fed with putSamples and
 * drained with receiveSamples, audio engine and player control, and a list of file buffer elements
 * that callers fill and count.
 */
package com.alderen.trippykoala.sound;

public class SoundTouch {

	public native String getVersionString();
	public native void InitSoundTouch(int sampleRate, int channels);
	public native void deleteSoundTouch();
	public native void putSamples(float[] samples,int nbSamples);
	public native int receiveSamples(short[] out, int maxSamples);
	public native void setTempo(float newTempo);
	public native void setPitch(float pitchDelta);
	public native void setRate(float newRate);
	public native int getNumUnprocessedSamples();
	public native void clear();
	public native void flush();
    public native boolean createAudioEngine();
    public native void shutDown();
    public native boolean createAudioPlayer(int androidSampleRate, int androidAudioFramesPerBuffer, int buffsize);
    public native boolean setPlay(boolean play);
    public native boolean stop();
    public native int addFileElem(short[] in, int nbSamples); /* Add a file buffer element */
    public native int checkNbFileElem() ; /* Retrieve the number of file buffer element */
    public native void clearFileBuffer(); /* Clear the file buffer-element list */
	static {
		// Runs once when the class is first initialized, so the library is loaded before any
		// native method can be called.
		System.loadLibrary("soundtouch"); //load C++ code
	}
}
