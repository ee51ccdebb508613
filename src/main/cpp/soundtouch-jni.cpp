// JNI glue of com.alderen.trippykoala.sound.SoundTouch (library "soundtouch"). The Java object carries no
// handle, so this keeps one global SoundTouch processor, the queue of file elements (16-bit mono PCM at
// the output rate) that MusicFileLoaderThread fills, and one OpenSL ES engine and buffer-queue player.
// Each time the player has played a buffer, the next one is made by feeding queued file elements through
// the processor until it has a buffer's worth of samples ready (silence where it has none).
#include <jni.h>
#include <SLES/OpenSLES.h>
#include <SLES/OpenSLES_Android.h>
#include <soundtouch/SoundTouch.h>

#include <algorithm>
#include <deque>
#include <mutex>
#include <vector>

#define JF(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_alderen_trippykoala_sound_SoundTouch_##name

static std::mutex mu; // guards the processor, the file queue and the player's buffers
static soundtouch::SoundTouch *st = nullptr;
static int stRate = 44100, stChannels = 1;
static std::deque<std::vector<short> > files;

static SLObjectItf engineObj = nullptr, mixObj = nullptr, playerObj = nullptr;
static SLEngineItf engine;
static SLPlayItf play;
static SLAndroidSimpleBufferQueueItf bq;
static const int NBUF = 2;
static std::vector<short> bufs[NBUF];
static std::vector<float> work;
static int frames = 0, next = 0;

static soundtouch::SoundTouch *proc() {
	if (!st) {
		st = new soundtouch::SoundTouch();
		st->setSampleRate(stRate);
		st->setChannels(stChannels);
	}
	return st;
}

static short toShort(float f) {
	return (short) std::max(-32768.0f, std::min(32767.0f, f * 32768.0f));
}

// Makes the next buffer and enqueues it; the player calls it after each buffer it has played.
static void fill(SLAndroidSimpleBufferQueueItf q, void *) {
	short *out;
	{
		std::lock_guard<std::mutex> l(mu);
		soundtouch::SoundTouch *s = proc();
		while (s->numSamples() < (unsigned) frames && !files.empty()) {
			std::vector<short> &e = files.front();
			work.resize(e.size());
			for (size_t i = 0; i < e.size(); i++)
				work[i] = e[i] / 32768.0f;
			s->putSamples(work.data(), e.size());
			files.pop_front();
		}
		work.resize(frames);
		int n = s->receiveSamples(work.data(), frames);
		out = bufs[next].data();
		next = (next + 1) % NBUF;
		for (int i = 0; i < frames; i++)
			out[i] = i < n ? toShort(work[i]) : 0;
	}
	(*q)->Enqueue(q, out, frames * sizeof(short));
}

JF(jstring, getVersionString)(JNIEnv *env, jobject) {
	return env->NewStringUTF(soundtouch::SoundTouch::getVersionString());
}

JF(void, InitSoundTouch)(JNIEnv *, jobject, jint sampleRate, jint channels) {
	std::lock_guard<std::mutex> l(mu);
	delete st;
	st = nullptr;
	stRate = sampleRate;
	stChannels = channels;
	proc();
}

JF(void, deleteSoundTouch)(JNIEnv *, jobject) {
	std::lock_guard<std::mutex> l(mu);
	delete st;
	st = nullptr;
}

JF(void, putSamples)(JNIEnv *env, jobject, jfloatArray samples, jint nbSamples) {
	std::lock_guard<std::mutex> l(mu);
	int n = std::max(0, std::min((int) nbSamples, (int) env->GetArrayLength(samples) / stChannels));
	jfloat *p = env->GetFloatArrayElements(samples, nullptr);
	proc()->putSamples(p, n);
	env->ReleaseFloatArrayElements(samples, p, JNI_ABORT);
}

JF(jint, receiveSamples)(JNIEnv *env, jobject, jshortArray out, jint maxSamples) {
	std::lock_guard<std::mutex> l(mu);
	int n = std::max(0, std::min((int) maxSamples, (int) env->GetArrayLength(out) / stChannels));
	std::vector<float> f(n * stChannels);
	n = proc()->receiveSamples(f.data(), n);
	std::vector<short> s(n * stChannels);
	std::transform(f.begin(), f.begin() + s.size(), s.begin(), toShort);
	env->SetShortArrayRegion(out, 0, s.size(), s.data());
	return n;
}

JF(void, setTempo)(JNIEnv *, jobject, jfloat tempo) {
	std::lock_guard<std::mutex> l(mu);
	proc()->setTempo(tempo);
}

JF(void, setPitch)(JNIEnv *, jobject, jfloat pitch) {
	std::lock_guard<std::mutex> l(mu);
	proc()->setPitch(pitch);
}

JF(void, setRate)(JNIEnv *, jobject, jfloat rate) {
	std::lock_guard<std::mutex> l(mu);
	proc()->setRate(rate);
}

JF(jint, getNumUnprocessedSamples)(JNIEnv *, jobject) {
	std::lock_guard<std::mutex> l(mu);
	return proc()->numUnprocessedSamples();
}

JF(void, clear)(JNIEnv *, jobject) {
	std::lock_guard<std::mutex> l(mu);
	proc()->clear();
}

JF(void, flush)(JNIEnv *, jobject) {
	std::lock_guard<std::mutex> l(mu);
	proc()->flush();
}

JF(jboolean, createAudioEngine)(JNIEnv *, jobject) {
	if (engineObj)
		return JNI_TRUE;
	if (slCreateEngine(&engineObj, 0, nullptr, 0, nullptr, nullptr) != SL_RESULT_SUCCESS)
		return JNI_FALSE;
	if ((*engineObj)->Realize(engineObj, SL_BOOLEAN_FALSE) == SL_RESULT_SUCCESS
			&& (*engineObj)->GetInterface(engineObj, SL_IID_ENGINE, &engine) == SL_RESULT_SUCCESS
			&& (*engine)->CreateOutputMix(engine, &mixObj, 0, nullptr, nullptr) == SL_RESULT_SUCCESS
			&& (*mixObj)->Realize(mixObj, SL_BOOLEAN_FALSE) == SL_RESULT_SUCCESS)
		return JNI_TRUE;
	if (mixObj)
		(*mixObj)->Destroy(mixObj);
	(*engineObj)->Destroy(engineObj);
	mixObj = engineObj = nullptr;
	return JNI_FALSE;
}

static void destroyPlayer() {
	if (playerObj)
		(*playerObj)->Destroy(playerObj); // waits for a running callback
	playerObj = nullptr;
}

// androidSampleRate in milli-hertz; each buffer holds androidAudioFramesPerBuffer frames times buffsize.
JF(jboolean, createAudioPlayer)(JNIEnv *, jobject, jint androidSampleRate, jint androidAudioFramesPerBuffer, jint buffsize) {
	destroyPlayer();
	if (!mixObj || androidSampleRate < 1000 || androidAudioFramesPerBuffer <= 0)
		return JNI_FALSE;
	{
		std::lock_guard<std::mutex> l(mu);
		frames = androidAudioFramesPerBuffer * std::max(1, (int) buffsize);
		for (std::vector<short> &b : bufs)
			b.assign(frames, 0);
		next = 0;
		stRate = androidSampleRate / 1000;
		stChannels = 1;
		proc()->setSampleRate(stRate);
		st->setChannels(1);
		st->clear();
	}
	SLDataLocator_AndroidSimpleBufferQueue loc = {SL_DATALOCATOR_ANDROIDSIMPLEBUFFERQUEUE, NBUF};
	SLDataFormat_PCM fmt = {SL_DATAFORMAT_PCM, 1, (SLuint32) androidSampleRate, SL_PCMSAMPLEFORMAT_FIXED_16,
			SL_PCMSAMPLEFORMAT_FIXED_16, SL_SPEAKER_FRONT_CENTER, SL_BYTEORDER_LITTLEENDIAN};
	SLDataSource src = {&loc, &fmt};
	SLDataLocator_OutputMix outLoc = {SL_DATALOCATOR_OUTPUTMIX, mixObj};
	SLDataSink snk = {&outLoc, nullptr};
	const SLInterfaceID ids[] = {SL_IID_ANDROIDSIMPLEBUFFERQUEUE};
	const SLboolean req[] = {SL_BOOLEAN_TRUE};
	if ((*engine)->CreateAudioPlayer(engine, &playerObj, &src, &snk, 1, ids, req) != SL_RESULT_SUCCESS) {
		playerObj = nullptr;
		return JNI_FALSE;
	}
	if ((*playerObj)->Realize(playerObj, SL_BOOLEAN_FALSE) == SL_RESULT_SUCCESS
			&& (*playerObj)->GetInterface(playerObj, SL_IID_PLAY, &play) == SL_RESULT_SUCCESS
			&& (*playerObj)->GetInterface(playerObj, SL_IID_ANDROIDSIMPLEBUFFERQUEUE, &bq) == SL_RESULT_SUCCESS
			&& (*bq)->RegisterCallback(bq, fill, nullptr) == SL_RESULT_SUCCESS)
		return JNI_TRUE;
	destroyPlayer();
	return JNI_FALSE;
}

// Playing starts with one buffer made at once when the queue is empty (first start or after stop).
JF(jboolean, setPlay)(JNIEnv *, jobject, jboolean playing) {
	if (!playerObj || (*play)->SetPlayState(play, playing ? SL_PLAYSTATE_PLAYING : SL_PLAYSTATE_PAUSED) != SL_RESULT_SUCCESS)
		return JNI_FALSE;
	SLAndroidSimpleBufferQueueState state;
	if (playing && (*bq)->GetState(bq, &state) == SL_RESULT_SUCCESS && state.count == 0)
		fill(bq, nullptr);
	return JNI_TRUE;
}

JF(jboolean, stop)(JNIEnv *, jobject) {
	if (!playerObj || (*play)->SetPlayState(play, SL_PLAYSTATE_STOPPED) != SL_RESULT_SUCCESS)
		return JNI_FALSE;
	return (*bq)->Clear(bq) == SL_RESULT_SUCCESS;
}

JF(void, shutDown)(JNIEnv *, jobject) {
	destroyPlayer();
	if (mixObj)
		(*mixObj)->Destroy(mixObj);
	if (engineObj)
		(*engineObj)->Destroy(engineObj);
	mixObj = engineObj = nullptr;
}

// Keeps nbSamples samples of in (fewer if in is shorter) as one element; returns the elements queued.
JF(jint, addFileElem)(JNIEnv *env, jobject, jshortArray in, jint nbSamples) {
	std::vector<short> e(std::max(0, std::min((int) nbSamples, (int) env->GetArrayLength(in))));
	env->GetShortArrayRegion(in, 0, e.size(), e.data());
	std::lock_guard<std::mutex> l(mu);
	files.push_back(std::move(e));
	return files.size();
}

// Elements queued and not yet taken by the player.
JF(jint, checkNbFileElem)(JNIEnv *, jobject) {
	std::lock_guard<std::mutex> l(mu);
	return files.size();
}

JF(void, clearFileBuffer)(JNIEnv *, jobject) {
	std::lock_guard<std::mutex> l(mu);
	files.clear();
}
