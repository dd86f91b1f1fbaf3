/* Stand-in for the native karaoke engine libsensi-engine (SensiEngineImpl's native methods): a song clock, the callbacks the Java side waits for, silent WAV outputs; no audio analysis. */
/*
 * What it does:
 * - nativePrepare takes the song's length from the media file's WAV header (paths[0]; a file that
 *   is not a WAV gives DEFAULT_DURATION_MS), then reports onPrepared 10, 20, -1, 30, 40.
 * - nativeStart runs a real-time clock on its own thread; at the end of the song it reports
 *   onSongOut once.
 * - The licence: nativeHelloJNI(i, j) hands over the verdict, valid when i + j == 0, kept for the
 *   process. While unlicensed nothing is scored and nativeInitMix answers 0x8000 (insufficient
 *   singing). Licensed, every SEGMENT_MS sung with scoring enabled is reported through onScore;
 *   this engine hears no voice, so those scores are 0 and the review "not attempted".
 * - nativeDoMix writes the mix (mw), the raw recording (rw) and the reference (vw.v.wav) as silent
 *   16-bit mono 44.1 kHz WAV files as long as the song.
 * - The GL calls clear the surface, through whatever GLES 2 library the process has loaded.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "com_valdara_karaoke_engine_SensiEngineImpl.h"

#define DEFAULT_DURATION_MS 30000
#define SEGMENT_MS 5000
#define TICK_MS 20
#define SAMPLE_RATE 44100
#define MIX_INSUFFICIENT_SINGING 0x8000
#define REVIEW_NOT_ATTEMPTED (-1)

static JavaVM *g_vm;

/* The licence verdict handed over by nativeHelloJNI; unlicensed until then. */
static pthread_mutex_t g_licence_lock = PTHREAD_MUTEX_INITIALIZER;
static int g_licensed = 0;

typedef struct {
    pthread_mutex_t lock;
    pthread_cond_t wake;
    pthread_t thread;
    int thread_started;
    int quit;

    jobject listener;
    jmethodID on_prepared, on_progress, on_score, on_song_out;

    int duration_ms;
    int position_ms;       /* position at clock_base_ms */
    int64_t clock_base_ms; /* when the clock last (re)started */
    int running;
    int stopped;           /* after nativeStop: no more callbacks */
    int song_out_sent;
    int scoring_enabled;
    int scored_until_ms;   /* end of the last scored segment */
    int segments_scored;

    float sheet_width;     /* first value of the sheet data from the Lomse stand-in */

    char rw_path[1024];
    char vw_path[1040];
} Engine;

static int64_t now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (int64_t) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static Engine *engine_of(jlong handle) {
    return (Engine *) (intptr_t) handle;
}

/* Position now; call with the lock held. */
static int position_locked(Engine *e) {
    int64_t pos = e->position_ms;
    if (e->running) pos += now_ms() - e->clock_base_ms;
    if (pos > e->duration_ms) pos = e->duration_ms;
    if (pos < 0) pos = 0;
    return (int) pos;
}

static int licensed(void) {
    pthread_mutex_lock(&g_licence_lock);
    int v = g_licensed;
    pthread_mutex_unlock(&g_licence_lock);
    return v;
}

static void copy_string(JNIEnv *env, jobjectArray array, int index, char *out, size_t size) {
    out[0] = 0;
    if (array == NULL || (*env)->GetArrayLength(env, array) <= index) return;
    jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, index);
    if (s == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    (*env)->DeleteLocalRef(env, s);
}

static uint32_t read_le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24);
}

/* Length of a RIFF WAV file in ms, or 0 if the file is not one. */
static int wav_duration_ms(const char *path) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 0;
    unsigned char header[12], chunk[8];
    uint32_t byte_rate = 0;
    int result = 0;
    if (fread(header, 1, 12, f) == 12 && memcmp(header, "RIFF", 4) == 0 && memcmp(header + 8, "WAVE", 4) == 0) {
        while (fread(chunk, 1, 8, f) == 8) {
            uint32_t size = read_le32(chunk + 4);
            if (memcmp(chunk, "fmt ", 4) == 0) {
                unsigned char fmt[16];
                if (size < 16 || fread(fmt, 1, 16, f) != 16) break;
                byte_rate = read_le32(fmt + 8);
                fseek(f, size - 16 + (size & 1), SEEK_CUR);
            } else if (memcmp(chunk, "data", 4) == 0) {
                if (byte_rate > 0) result = (int) ((uint64_t) size * 1000 / byte_rate);
                break;
            } else {
                fseek(f, size + (size & 1), SEEK_CUR);
            }
        }
    }
    fclose(f);
    return result;
}

static void put_le32(unsigned char *p, uint32_t v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

/* A silent 16-bit mono WAV of duration_ms. */
static void write_silent_wav(const char *path, int duration_ms) {
    if (path[0] == 0) return;
    FILE *f = fopen(path, "wb");
    if (f == NULL) return;
    uint32_t data_size = (uint32_t) ((int64_t) duration_ms * SAMPLE_RATE / 1000) * 2;
    unsigned char h[44];
    memcpy(h, "RIFF", 4); put_le32(h + 4, 36 + data_size); memcpy(h + 8, "WAVE", 4);
    memcpy(h + 12, "fmt ", 4); put_le32(h + 16, 16);
    h[20] = 1; h[21] = 0;             /* PCM */
    h[22] = 1; h[23] = 0;             /* mono */
    put_le32(h + 24, SAMPLE_RATE); put_le32(h + 28, SAMPLE_RATE * 2);
    h[32] = 2; h[33] = 0; h[34] = 16; h[35] = 0;
    memcpy(h + 36, "data", 4); put_le32(h + 40, data_size);
    fwrite(h, 1, 44, f);
    static const unsigned char zeros[8192];
    while (data_size > 0) {
        uint32_t n = data_size < sizeof zeros ? data_size : sizeof zeros;
        fwrite(zeros, 1, n, f);
        data_size -= n;
    }
    fclose(f);
}

/* One onScore for the segment [start, end): the stand-in hears no voice, so all scores are 0. */
static void report_segment(JNIEnv *env, Engine *e, int start_ms, int end_ms) {
    jfloatArray current = (*env)->NewFloatArray(env, 4);
    jfloatArray voice = (*env)->NewFloatArray(env, 8);
    (*env)->CallVoidMethod(env, e->listener, e->on_score, current, voice,
                           (jint) REVIEW_NOT_ATTEMPTED, (jint) start_ms, (jint) end_ms);
    (*env)->DeleteLocalRef(env, current);
    (*env)->DeleteLocalRef(env, voice);
}

static void *clock_thread(void *arg) {
    Engine *e = (Engine *) arg;
    JNIEnv *env;
    if ((*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL) != JNI_OK) return NULL;

    pthread_mutex_lock(&e->lock);
    while (!e->quit) {
        struct timespec until;
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_nsec += TICK_MS * 1000000L;
        if (until.tv_nsec >= 1000000000L) { until.tv_sec++; until.tv_nsec -= 1000000000L; }
        pthread_cond_timedwait(&e->wake, &e->lock, &until);
        if (e->quit || e->stopped || !e->running) continue;

        int pos = position_locked(e);
        int song_end = pos >= e->duration_ms;
        int scoring = e->scoring_enabled && licensed();
        int seg_start = e->scored_until_ms;
        int seg_end = -1;
        if (pos - seg_start >= SEGMENT_MS || (song_end && pos > seg_start)) {
            seg_end = pos - seg_start >= SEGMENT_MS ? seg_start + SEGMENT_MS : pos;
            e->scored_until_ms = seg_end;
            if (scoring) e->segments_scored++;
            else seg_end = -1;
        }
        int song_out = 0;
        if (song_end && e->scored_until_ms >= pos && !e->song_out_sent) {
            e->song_out_sent = 1;
            e->running = 0;
            e->position_ms = e->duration_ms;
            song_out = 1;
        }
        pthread_mutex_unlock(&e->lock);
        /* Callbacks run without the lock, so the Java side may call back in. */
        if (seg_end >= 0) report_segment(env, e, seg_start, seg_end);
        if (song_out) (*env)->CallVoidMethod(env, e->listener, e->on_song_out);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        pthread_mutex_lock(&e->lock);
    }
    pthread_mutex_unlock(&e->lock);

    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeCreate
        (JNIEnv *env, jclass cls, jobject listener, jobject context, jobjectArray paths, jintArray config) {
    (*env)->GetJavaVM(env, &g_vm);
    Engine *e = calloc(1, sizeof(Engine));
    pthread_mutex_init(&e->lock, NULL);
    pthread_cond_init(&e->wake, NULL);
    e->listener = (*env)->NewGlobalRef(env, listener);
    jclass lc = (*env)->GetObjectClass(env, listener);
    e->on_prepared = (*env)->GetMethodID(env, lc, "onPrepared", "(I)V");
    e->on_progress = (*env)->GetMethodID(env, lc, "onProgress", "(IF)V");
    e->on_score = (*env)->GetMethodID(env, lc, "onScore", "([F[FIII)V");
    e->on_song_out = (*env)->GetMethodID(env, lc, "onSongOut", "()V");
    (*env)->DeleteLocalRef(env, lc);
    e->duration_ms = DEFAULT_DURATION_MS;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeHelloJNI
        (JNIEnv *env, jclass cls, jint i, jint j) {
    pthread_mutex_lock(&g_licence_lock);
    g_licensed = (i + j == 0);
    pthread_mutex_unlock(&g_licence_lock);
    return 0;
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativePrepare
        (JNIEnv *env, jclass cls, jlong handle, jobjectArray paths, jbooleanArray flags, jintArray fds) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    char media[1024], vw[1024];
    copy_string(env, paths, 0, media, sizeof media);
    copy_string(env, paths, 1, vw, sizeof vw);
    int duration = wav_duration_ms(media);

    pthread_mutex_lock(&e->lock);
    e->duration_ms = duration > 0 ? duration : DEFAULT_DURATION_MS;
    copy_string(env, paths, 3, e->rw_path, sizeof e->rw_path);
    if (vw[0]) snprintf(e->vw_path, sizeof e->vw_path, "%s.v.wav", vw);
    pthread_mutex_unlock(&e->lock);

    (*env)->CallVoidMethod(env, e->listener, e->on_progress, (jint) 10, (jfloat) 1.0f);
    (*env)->CallVoidMethod(env, e->listener, e->on_prepared, (jint) 10);
    (*env)->CallVoidMethod(env, e->listener, e->on_progress, (jint) 20, (jfloat) 1.0f);
    (*env)->CallVoidMethod(env, e->listener, e->on_prepared, (jint) 20);
    (*env)->CallVoidMethod(env, e->listener, e->on_prepared, (jint) -1);
    (*env)->CallVoidMethod(env, e->listener, e->on_prepared, (jint) 30);
    (*env)->CallVoidMethod(env, e->listener, e->on_prepared, (jint) 40);
}

JNIEXPORT jint JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGetSongKey
        (JNIEnv *env, jclass cls, jlong handle) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGetDurationMilliSec
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return 0;
    pthread_mutex_lock(&e->lock);
    int d = e->duration_ms;
    pthread_mutex_unlock(&e->lock);
    return d;
}

JNIEXPORT jint JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGetPositionMilliSec
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return 0;
    pthread_mutex_lock(&e->lock);
    int p = position_locked(e);
    pthread_mutex_unlock(&e->lock);
    return p;
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeStart
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    if (!e->running && !e->song_out_sent) {
        e->clock_base_ms = now_ms();
        e->running = 1;
    }
    e->stopped = 0;
    if (!e->thread_started && pthread_create(&e->thread, NULL, clock_thread, e) == 0) {
        e->thread_started = 1;
    }
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativePause
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    e->position_ms = position_locked(e);
    e->running = 0;
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeResume
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    if (!e->running && !e->song_out_sent) {
        e->clock_base_ms = now_ms();
        e->running = 1;
    }
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT jboolean JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeIsReadyToSeek
        (JNIEnv *env, jclass cls, jlong handle) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeSeekMilliSec
        (JNIEnv *env, jclass cls, jlong handle, jint ms) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    e->position_ms = ms < 0 ? 0 : (ms > e->duration_ms ? e->duration_ms : ms);
    e->clock_base_ms = now_ms();
    if (e->scored_until_ms > e->position_ms) e->scored_until_ms = e->position_ms;
    pthread_mutex_unlock(&e->lock);
}

/* A new attempt: back to the start, nothing scored. */
JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeRestart
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    e->running = 0;
    e->position_ms = 0;
    e->scored_until_ms = 0;
    e->segments_scored = 0;
    e->song_out_sent = 0;
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeStop
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    e->position_ms = position_locked(e);
    e->running = 0;
    e->stopped = 1;
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeSetScoringEnabled
        (JNIEnv *env, jclass cls, jlong handle, jboolean enabled) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    e->scoring_enabled = enabled;
    pthread_mutex_unlock(&e->lock);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTSetSheetData
        (JNIEnv *env, jclass cls, jlong handle, jfloatArray data) {
    Engine *e = engine_of(handle);
    if (e == NULL || data == NULL || (*env)->GetArrayLength(env, data) < 1) return;
    jfloat width;
    (*env)->GetFloatArrayRegion(env, data, 0, 1, &width);
    pthread_mutex_lock(&e->lock);
    e->sheet_width = width;
    pthread_mutex_unlock(&e->lock);
}

/* The sheet cursor moves across the rendered notes with the song. */
JNIEXPORT jfloat JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGetSheetMusicPositionX
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return 0;
    pthread_mutex_lock(&e->lock);
    float x = e->duration_ms > 0 ? e->sheet_width * position_locked(e) / e->duration_ms : 0;
    pthread_mutex_unlock(&e->lock);
    return x;
}

JNIEXPORT jfloat JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGetPeakAmplitude
        (JNIEnv *env, jclass cls, jlong handle) {
    return 0;
}

/* Unlicensed, or nothing scored: insufficient singing. */
JNIEXPORT jint JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeInitMix
        (JNIEnv *env, jclass cls, jlong handle, jobjectArray paths) {
    Engine *e = engine_of(handle);
    if (e == NULL) return 0;
    if (!licensed()) return MIX_INSUFFICIENT_SINGING;
    pthread_mutex_lock(&e->lock);
    int scored = e->segments_scored;
    copy_string(env, paths, 1, e->rw_path, sizeof e->rw_path);
    pthread_mutex_unlock(&e->lock);
    return scored > 0 ? 0 : MIX_INSUFFICIENT_SINGING;
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeDoMix
        (JNIEnv *env, jclass cls, jlong handle, jobjectArray paths, jintArray values, jboolean use_latest) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    char mw[1024], rw[1024], vw[1040];
    copy_string(env, paths, 0, mw, sizeof mw);
    pthread_mutex_lock(&e->lock);
    int duration = e->duration_ms;
    snprintf(rw, sizeof rw, "%s", e->rw_path);
    snprintf(vw, sizeof vw, "%s", e->vw_path);
    pthread_mutex_unlock(&e->lock);
    write_silent_wav(mw, duration);
    write_silent_wav(rw, duration);
    write_silent_wav(vw, duration);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeEndMix
        (JNIEnv *env, jclass cls, jlong handle) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeRelease
        (JNIEnv *env, jclass cls, jlong handle) {
    Engine *e = engine_of(handle);
    if (e == NULL) return;
    pthread_mutex_lock(&e->lock);
    e->quit = 1;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    if (e->thread_started) pthread_join(e->thread, NULL);
    (*env)->DeleteGlobalRef(env, e->listener);
    pthread_cond_destroy(&e->wake);
    pthread_mutex_destroy(&e->lock);
    free(e);
}

/* Settings this engine keeps no use for. */
JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeSetSingConfiguration
        (JNIEnv *env, jclass cls, jlong handle, jint mode, jintArray roles, jintArray colors, jboolean hide_label) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeSetVocalSwitch
        (JNIEnv *env, jclass cls, jlong handle, jboolean on) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeSetKeyShift
        (JNIEnv *env, jclass cls, jlong handle, jint shift) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeSetVisualDelayMilliSec
        (JNIEnv *env, jclass cls, jlong handle, jint delay) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTSetKeyShift
        (JNIEnv *env, jclass cls, jlong handle, jint shift) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTToggleLyricsLanguage
        (JNIEnv *env, jclass cls, jlong handle) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTShootStar
        (JNIEnv *env, jclass cls, jlong handle, jfloat a, jfloat b) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTAddUserPitch
        (JNIEnv *env, jclass cls, jlong handle, jfloat pitch, jint track) {
}

/* GL: called on SKIView's GL thread with a current GLES 2 context. */
typedef void (*gl_viewport_fn)(int, int, int, int);
typedef void (*gl_clear_color_fn)(float, float, float, float);
typedef void (*gl_clear_fn)(unsigned int);
#define GL_COLOR_BUFFER_BIT_ 0x00004000

static void gl_clear_surface(int width, int height) {
    gl_viewport_fn viewport = (gl_viewport_fn) dlsym(RTLD_DEFAULT, "glViewport");
    gl_clear_color_fn clear_color = (gl_clear_color_fn) dlsym(RTLD_DEFAULT, "glClearColor");
    gl_clear_fn clear = (gl_clear_fn) dlsym(RTLD_DEFAULT, "glClear");
    if (viewport && width > 0 && height > 0) viewport(0, 0, width, height);
    if (clear_color && clear) {
        clear_color(0, 0, 0, 0);
        clear(GL_COLOR_BUFFER_BIT_);
    }
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTOnSKISurfaceCreated
        (JNIEnv *env, jclass cls, jlong handle) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTOnSKISurfaceChanged
        (JNIEnv *env, jclass cls, jlong handle, jint width, jint height) {
    gl_clear_surface(width, height);
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTPrepare
        (JNIEnv *env, jclass cls, jlong handle) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTReset
        (JNIEnv *env, jclass cls, jlong handle) {
}

JNIEXPORT void JNICALL Java_com_valdara_karaoke_engine_SensiEngineImpl_nativeGTOnSKIDrawFrame
        (JNIEnv *env, jclass cls, jlong handle, jint position_ms) {
    gl_clear_surface(0, 0);
}
