// Stand-in for the phone's audio output (Android's OpenSL ES library, libOpenSLES): an engine, an output
// mix and an audio player fed by an Android simple buffer queue, as the native glue in src/main/cpp uses
// them. While the player is PLAYING, its own thread "plays" the front buffer for as long as its frames
// last at the PCM format's rate (framesPerBuffer / sampleRate seconds), then removes it and calls the
// queue's registered callback. Pausing or stopping halts playback; Clear drops the queue. The speaker:
// nothing is heard, but when the environment variable SPEAKER names a file, each buffer is written to it
// once played, as a PCM WAV in the player's format whose header's sizes are kept current.
#include <SLES/OpenSLES.h>
#include <SLES/OpenSLES_Android.h>

#include <chrono>
#include <condition_variable>
#include <cstdio>
#include <cstdlib>
#include <deque>
#include <mutex>
#include <thread>
#include <utility>

static const SLInterfaceID_ iidEngine = {"engine"}, iidPlay = {"play"}, iidBq = {"androidsimplebufferqueue"};
const SLInterfaceID SL_IID_ENGINE = &iidEngine;
const SLInterfaceID SL_IID_PLAY = &iidPlay;
const SLInterfaceID SL_IID_ANDROIDSIMPLEBUFFERQUEUE = &iidBq;

namespace {

typedef std::lock_guard<std::mutex> Lock;

enum Kind { ENGINE, MIX, PLAYER };
struct Obj;
// An interface handle points at vt; o leads back to the object.
template <class V> struct Itf { const V *vt; Obj *o; };
template <class V> Obj *of(const V * const *self) { return reinterpret_cast<const Itf<V> *>(self)->o; }

struct Obj {
	Itf<SLObjectItf_> obj;
	Itf<SLEngineItf_> eng;
	Itf<SLPlayItf_> play;
	Itf<SLAndroidSimpleBufferQueueItf_> bq;
	Kind kind;
	bool realized = false, hasBq = false, quit = false;
	SLuint32 state = SL_PLAYSTATE_STOPPED, numBuffers = 0, played = 0, gen = 0, channels = 0, rate = 0, bits = 0;
	double bytesPerSec = 0;
	std::deque<std::pair<const void *, SLuint32> > queue; // the enqueued buffers and their sizes in bytes
	slAndroidSimpleBufferQueueCallback cb = nullptr;
	void *ctx = nullptr;
	std::mutex m;
	std::condition_variable cv;
	std::thread th;
};

struct Speaker {
	std::mutex m;
	bool opened = false;
	FILE *f = nullptr;
	SLuint32 data = 0;
} speaker;

void put(unsigned char *at, SLuint32 v, int bytes) {
	for (int i = 0; i < bytes; i++)
		at[i] = v >> (8 * i);
}

// Writes the WAV header, with the data's size so far, at the file's start.
void header(Obj *p) {
	unsigned char h[44] = {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0};
	put(h + 4, 36 + speaker.data, 4);
	put(h + 22, p->channels, 2);
	put(h + 24, p->rate, 4);
	put(h + 28, p->rate * p->channels * p->bits / 8, 4);
	put(h + 32, p->channels * p->bits / 8, 2);
	put(h + 34, p->bits, 2);
	put(h + 36, 0x61746164, 4); // "data"
	put(h + 40, speaker.data, 4);
	fseek(speaker.f, 0, SEEK_SET);
	fwrite(h, 1, sizeof h, speaker.f);
}

// The speaker plays a buffer that the player has played: SPEAKER's file, opened at the first one, gets it.
void hear(Obj *p, const void *buf, SLuint32 size) {
	Lock l(speaker.m);
	if (!speaker.opened) {
		speaker.opened = true;
		const char *path = getenv("SPEAKER");
		if (path && *path && (speaker.f = fopen(path, "wb")))
			header(p);
	}
	if (!speaker.f)
		return;
	fseek(speaker.f, 0, SEEK_END);
	fwrite(buf, 1, size, speaker.f);
	speaker.data += size;
	header(p);
	fflush(speaker.f);
}

void run(Obj *p) {
	typedef std::chrono::steady_clock clk;
	std::unique_lock<std::mutex> l(p->m);
	clk::time_point due;
	bool going = false;
	while (!p->quit) {
		if (p->state != SL_PLAYSTATE_PLAYING || p->queue.empty()) {
			going = false;
			p->cv.wait(l);
			continue;
		}
		if (!going) {
			due = clk::now();
			going = true;
		}
		due += std::chrono::duration_cast<clk::duration>(std::chrono::duration<double>(p->queue.front().second / p->bytesPerSec));
		SLuint32 gen = p->gen;
		// a pause, stop or Clear during the buffer leaves it unplayed
		if (p->cv.wait_until(l, due, [&] { return p->quit || p->state != SL_PLAYSTATE_PLAYING || p->gen != gen; })) {
			going = false;
			continue;
		}
		std::pair<const void *, SLuint32> buf = p->queue.front();
		p->queue.pop_front();
		p->played++;
		slAndroidSimpleBufferQueueCallback cb = p->cb;
		void *ctx = p->ctx;
		l.unlock();
		// the buffer stays the app's until the callback hands it back
		hear(p, buf.first, buf.second);
		if (cb)
			cb(&p->bq.vt, ctx);
		l.lock();
	}
}

SLresult Realize(SLObjectItf self, SLboolean) {
	Obj *o = of(self);
	o->realized = true;
	if (o->kind == PLAYER && !o->th.joinable())
		o->th = std::thread(run, o);
	return SL_RESULT_SUCCESS;
}

SLresult GetInterface(SLObjectItf self, const SLInterfaceID iid, void *pInterface) {
	Obj *o = of(self);
	if (!o->realized)
		return SL_RESULT_PRECONDITIONS_VIOLATED;
	const void *itf = nullptr;
	if (o->kind == ENGINE && iid == SL_IID_ENGINE)
		itf = &o->eng.vt;
	else if (o->kind == PLAYER && iid == SL_IID_PLAY)
		itf = &o->play.vt;
	else if (o->kind == PLAYER && o->hasBq && iid == SL_IID_ANDROIDSIMPLEBUFFERQUEUE)
		itf = &o->bq.vt;
	if (!itf)
		return SL_RESULT_FEATURE_UNSUPPORTED;
	*static_cast<const void **>(pInterface) = itf;
	return SL_RESULT_SUCCESS;
}

void Destroy(SLObjectItf self) {
	Obj *o = of(self);
	if (o->th.joinable()) {
		{
			Lock l(o->m);
			o->quit = true;
		}
		o->cv.notify_all();
		o->th.join();
	}
	delete o;
}

SLresult SetPlayState(SLPlayItf self, SLuint32 state) {
	Obj *o = of(self);
	if (state < SL_PLAYSTATE_STOPPED || state > SL_PLAYSTATE_PLAYING)
		return SL_RESULT_PARAMETER_INVALID;
	Lock l(o->m);
	o->state = state;
	o->cv.notify_all();
	return SL_RESULT_SUCCESS;
}

SLresult Enqueue(SLAndroidSimpleBufferQueueItf self, const void *pBuffer, SLuint32 size) {
	Obj *o = of(self);
	if (!pBuffer || !size)
		return SL_RESULT_PARAMETER_INVALID;
	Lock l(o->m);
	if (o->queue.size() >= o->numBuffers)
		return SL_RESULT_BUFFER_INSUFFICIENT;
	o->queue.push_back({pBuffer, size});
	o->cv.notify_all();
	return SL_RESULT_SUCCESS;
}

SLresult Clear(SLAndroidSimpleBufferQueueItf self) {
	Obj *o = of(self);
	Lock l(o->m);
	o->queue.clear();
	o->played = 0;
	o->gen++;
	o->cv.notify_all();
	return SL_RESULT_SUCCESS;
}

SLresult GetState(SLAndroidSimpleBufferQueueItf self, SLAndroidSimpleBufferQueueState *pState) {
	Obj *o = of(self);
	Lock l(o->m);
	pState->count = o->queue.size();
	pState->index = o->played;
	return SL_RESULT_SUCCESS;
}

SLresult RegisterCallback(SLAndroidSimpleBufferQueueItf self, slAndroidSimpleBufferQueueCallback callback, void *pContext) {
	Obj *o = of(self);
	Lock l(o->m);
	o->cb = callback;
	o->ctx = pContext;
	return SL_RESULT_SUCCESS;
}

Obj *make(Kind kind);

SLresult CreateAudioPlayer(SLEngineItf, SLObjectItf *pPlayer, SLDataSource *src, SLDataSink *snk,
		SLuint32 n, const SLInterfaceID *ids, const SLboolean *) {
	if (!pPlayer || !src || !snk)
		return SL_RESULT_PARAMETER_INVALID;
	auto *loc = static_cast<SLDataLocator_AndroidSimpleBufferQueue *>(src->pLocator);
	auto *fmt = static_cast<SLDataFormat_PCM *>(src->pFormat);
	auto *out = static_cast<SLDataLocator_OutputMix *>(snk->pLocator);
	if (!loc || loc->locatorType != SL_DATALOCATOR_ANDROIDSIMPLEBUFFERQUEUE || !loc->numBuffers || !fmt
			|| fmt->formatType != SL_DATAFORMAT_PCM || !fmt->numChannels || !fmt->samplesPerSec
			|| !fmt->bitsPerSample || !out || out->locatorType != SL_DATALOCATOR_OUTPUTMIX || !out->outputMix)
		return SL_RESULT_PARAMETER_INVALID;
	Obj *o = make(PLAYER);
	for (SLuint32 i = 0; i < n; i++)
		o->hasBq |= ids[i] == SL_IID_ANDROIDSIMPLEBUFFERQUEUE;
	o->numBuffers = loc->numBuffers;
	o->bytesPerSec = fmt->samplesPerSec / 1000.0 * fmt->numChannels * fmt->bitsPerSample / 8;
	o->channels = fmt->numChannels;
	o->rate = fmt->samplesPerSec / 1000;
	o->bits = fmt->bitsPerSample;
	*pPlayer = &o->obj.vt;
	return SL_RESULT_SUCCESS;
}

SLresult CreateOutputMix(SLEngineItf, SLObjectItf *pMix, SLuint32, const SLInterfaceID *, const SLboolean *) {
	if (!pMix)
		return SL_RESULT_PARAMETER_INVALID;
	*pMix = &make(MIX)->obj.vt;
	return SL_RESULT_SUCCESS;
}

const SLObjectItf_ objVt = {Realize, GetInterface, Destroy};
const SLEngineItf_ engVt = {CreateAudioPlayer, CreateOutputMix};
const SLPlayItf_ playVt = {SetPlayState};
const SLAndroidSimpleBufferQueueItf_ bqVt = {Enqueue, Clear, GetState, RegisterCallback};

Obj *make(Kind kind) {
	Obj *o = new Obj;
	o->kind = kind;
	o->obj = {&objVt, o};
	o->eng = {&engVt, o};
	o->play = {&playVt, o};
	o->bq = {&bqVt, o};
	return o;
}

}

SLresult slCreateEngine(SLObjectItf *pEngine, SLuint32, const SLEngineOption *, SLuint32, const SLInterfaceID *,
		const SLboolean *) {
	if (!pEngine)
		return SL_RESULT_PARAMETER_INVALID;
	*pEngine = &make(ENGINE)->obj.vt;
	return SL_RESULT_SUCCESS;
}
