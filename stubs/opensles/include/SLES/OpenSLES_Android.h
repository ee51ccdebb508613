/* Stand-in for the phone's audio output (Android's OpenSL ES header SLES/OpenSLES_Android.h): only the
   simple buffer queue that the native glue in src/main/cpp uses; implemented in ../../opensles.cpp. */
#ifndef OPENSL_ES_ANDROID_H_
#define OPENSL_ES_ANDROID_H_

#include "OpenSLES.h"

#ifdef __cplusplus
extern "C" {
#endif

#define SL_DATALOCATOR_ANDROIDSIMPLEBUFFERQUEUE ((SLuint32) 0x800007BD)

typedef struct SLDataLocator_AndroidSimpleBufferQueue {
	SLuint32 locatorType;
	SLuint32 numBuffers;
} SLDataLocator_AndroidSimpleBufferQueue;

/* count: buffers enqueued and not yet played; index: buffers played since creation or Clear */
typedef struct SLAndroidSimpleBufferQueueState_ { SLuint32 count; SLuint32 index; } SLAndroidSimpleBufferQueueState;

struct SLAndroidSimpleBufferQueueItf_;
typedef const struct SLAndroidSimpleBufferQueueItf_ * const * SLAndroidSimpleBufferQueueItf;

typedef void (*slAndroidSimpleBufferQueueCallback)(SLAndroidSimpleBufferQueueItf caller, void *pContext);

struct SLAndroidSimpleBufferQueueItf_ {
	SLresult (*Enqueue)(SLAndroidSimpleBufferQueueItf self, const void *pBuffer, SLuint32 size);
	SLresult (*Clear)(SLAndroidSimpleBufferQueueItf self);
	SLresult (*GetState)(SLAndroidSimpleBufferQueueItf self, SLAndroidSimpleBufferQueueState *pState);
	SLresult (*RegisterCallback)(SLAndroidSimpleBufferQueueItf self, slAndroidSimpleBufferQueueCallback callback,
			void *pContext);
};

extern const SLInterfaceID SL_IID_ANDROIDSIMPLEBUFFERQUEUE;

#ifdef __cplusplus
}
#endif

#endif
