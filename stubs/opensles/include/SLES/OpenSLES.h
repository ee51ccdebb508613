/* Stand-in for the phone's audio output (Android's OpenSL ES header SLES/OpenSLES.h): only what the
   native glue in src/main/cpp uses; implemented in ../../opensles.cpp. */
#ifndef OPENSL_ES_H_
#define OPENSL_ES_H_

#include <stdint.h>

#ifdef __cplusplus
extern "C" {
#endif

typedef uint16_t SLuint16;
typedef uint32_t SLuint32;
typedef uint32_t SLboolean;
typedef SLuint32 SLresult;

#define SL_BOOLEAN_FALSE ((SLboolean) 0)
#define SL_BOOLEAN_TRUE ((SLboolean) 1)

#define SL_RESULT_SUCCESS ((SLresult) 0x00000000)
#define SL_RESULT_PRECONDITIONS_VIOLATED ((SLresult) 0x00000001)
#define SL_RESULT_PARAMETER_INVALID ((SLresult) 0x00000002)
#define SL_RESULT_BUFFER_INSUFFICIENT ((SLresult) 0x00000007)
#define SL_RESULT_FEATURE_UNSUPPORTED ((SLresult) 0x0000000C)

#define SL_PLAYSTATE_STOPPED ((SLuint32) 0x00000001)
#define SL_PLAYSTATE_PAUSED ((SLuint32) 0x00000002)
#define SL_PLAYSTATE_PLAYING ((SLuint32) 0x00000003)

#define SL_DATALOCATOR_OUTPUTMIX ((SLuint32) 0x00000004)
#define SL_DATAFORMAT_PCM ((SLuint32) 0x00000002)
#define SL_PCMSAMPLEFORMAT_FIXED_16 ((SLuint16) 0x0010)
#define SL_SPEAKER_FRONT_CENTER ((SLuint32) 0x00000004)
#define SL_BYTEORDER_LITTLEENDIAN ((SLuint32) 0x00000002)

typedef const struct SLInterfaceID_ { const char *name; } *SLInterfaceID;

typedef struct SLEngineOption_ { SLuint32 feature; SLuint32 data; } SLEngineOption;
typedef struct SLDataSource_ { void *pLocator; void *pFormat; } SLDataSource;
typedef struct SLDataSink_ { void *pLocator; void *pFormat; } SLDataSink;

/* samplesPerSec is in milli-hertz (44100000 for 44.1 kHz) */
typedef struct SLDataFormat_PCM_ {
	SLuint32 formatType;
	SLuint32 numChannels;
	SLuint32 samplesPerSec;
	SLuint32 bitsPerSample;
	SLuint32 containerSize;
	SLuint32 channelMask;
	SLuint32 endianness;
} SLDataFormat_PCM;

struct SLObjectItf_;
typedef const struct SLObjectItf_ * const * SLObjectItf;

struct SLObjectItf_ {
	SLresult (*Realize)(SLObjectItf self, SLboolean async);
	SLresult (*GetInterface)(SLObjectItf self, const SLInterfaceID iid, void *pInterface);
	void (*Destroy)(SLObjectItf self);
};

typedef struct SLDataLocator_OutputMix_ { SLuint32 locatorType; SLObjectItf outputMix; } SLDataLocator_OutputMix;

struct SLEngineItf_;
typedef const struct SLEngineItf_ * const * SLEngineItf;

struct SLEngineItf_ {
	SLresult (*CreateAudioPlayer)(SLEngineItf self, SLObjectItf *pPlayer, SLDataSource *pAudioSrc,
			SLDataSink *pAudioSnk, SLuint32 numInterfaces, const SLInterfaceID *pInterfaceIds,
			const SLboolean *pInterfaceRequired);
	SLresult (*CreateOutputMix)(SLEngineItf self, SLObjectItf *pMix, SLuint32 numInterfaces,
			const SLInterfaceID *pInterfaceIds, const SLboolean *pInterfaceRequired);
};

struct SLPlayItf_;
typedef const struct SLPlayItf_ * const * SLPlayItf;

struct SLPlayItf_ {
	SLresult (*SetPlayState)(SLPlayItf self, SLuint32 state);
};

extern const SLInterfaceID SL_IID_ENGINE;
extern const SLInterfaceID SL_IID_PLAY;

SLresult slCreateEngine(SLObjectItf *pEngine, SLuint32 numOptions, const SLEngineOption *pEngineOptions,
		SLuint32 numInterfaces, const SLInterfaceID *pInterfaceIds, const SLboolean *pInterfaceRequired);

#ifdef __cplusplus
}
#endif

#endif
