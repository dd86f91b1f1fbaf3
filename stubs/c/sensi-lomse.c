/* Stand-in for the native sheet-music renderer libsensi-lomse (com.valdara.widget.tools.Lomse's native methods): draws a plain placeholder of the notes of a MusicXML file; no engraving, no fonts. */
/*
 * init reads the <note> elements of the MusicXML file (step, octave, rest, chord) and draws one
 * five-line staff with a filled head per note (a block per rest) into the bitmap, black on white,
 * through Bitmap.setPixels. It returns { width of the drawn notes in bitmap pixels, x of each
 * note }; the engine stand-in moves its sheet cursor across that width. draw re-renders the same
 * notes shifted left by the offset.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "com_valdara_widget_tools_Lomse.h"

#define INK ((jint) 0xFF000000)
#define PAPER ((jint) 0xFFFFFFFF)
#define REST (-1)

typedef struct {
    pthread_mutex_t lock;
    float dpi;
    jobject bitmap;      /* global ref to the bitmap of the last init */
    int note_count;
    int *diatonic;       /* per note: octave * 7 + step (C = 0), or REST */
    int *column;         /* per note: its column; chord notes share their column */
    int column_count;
} Lomse;

static Lomse *lomse_of(jlong handle) {
    return (Lomse *) (intptr_t) handle;
}

static char *read_file(const char *path) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *text = malloc(size + 1);
    size_t n = fread(text, 1, size, f);
    text[n] = 0;
    fclose(f);
    return text;
}

/* The text of <tag>...</tag> inside [from, to), or NULL. */
static const char *find_value(const char *from, const char *to, const char *tag) {
    const char *p = strstr(from, tag);
    return p != NULL && p < to ? p + strlen(tag) : NULL;
}

static void parse_notes(Lomse *l, const char *xml) {
    free(l->diatonic);
    free(l->column);
    l->diatonic = NULL;
    l->column = NULL;
    l->note_count = 0;
    l->column_count = 0;
    if (xml == NULL) return;
    int capacity = 0;
    const char *p = xml;
    while ((p = strstr(p, "<note")) != NULL) {
        char after = p[5];
        if (after != '>' && after != ' ' && after != '\t' && after != '\n' && after != '\r') {
            p += 5;
            continue;
        }
        const char *end = strstr(p, "</note>");
        if (end == NULL) break;
        if (l->note_count == capacity) {
            capacity = capacity ? capacity * 2 : 64;
            l->diatonic = realloc(l->diatonic, capacity * sizeof(int));
            l->column = realloc(l->column, capacity * sizeof(int));
        }
        int value = REST;
        const char *step = find_value(p, end, "<step>");
        const char *octave = find_value(p, end, "<octave>");
        if (find_value(p, end, "<rest") == NULL && step != NULL && octave != NULL) {
            const char *index = strchr("CDEFGAB", *step);
            value = atoi(octave) * 7 + (index != NULL && *step ? (int) (index - "CDEFGAB") : 0);
        }
        int chord = find_value(p, end, "<chord") != NULL && l->column_count > 0;
        l->diatonic[l->note_count] = value;
        l->column[l->note_count] = chord ? l->column_count - 1 : l->column_count++;
        l->note_count++;
        p = end + 7;
    }
}

static void fill_rect(jint *pixels, int width, int height, int x0, int y0, int x1, int y1) {
    if (x0 < 0) x0 = 0;
    if (y0 < 0) y0 = 0;
    if (x1 > width) x1 = width;
    if (y1 > height) y1 = height;
    for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++) pixels[y * width + x] = INK;
}

static void fill_ellipse(jint *pixels, int width, int height, int cx, int cy, int rx, int ry) {
    for (int y = -ry; y <= ry; y++)
        for (int x = -rx; x <= rx; x++)
            if ((float) x * x / (rx * rx) + (float) y * y / (ry * ry) <= 1.0f) {
                int px = cx + x, py = cy + y;
                if (px >= 0 && px < width && py >= 0 && py < height) pixels[py * width + px] = INK;
            }
}

/* Staff geometry for a bitmap height. */
static int spacing_for(int height) {
    int sp = height / 12;
    return sp < 4 ? 4 : sp;
}

static int column_x(int sp, int column) {
    return 2 * sp + column * 3 * sp;
}

/* Renders the notes into the held bitmap, shifted left by offset; call with the lock held. */
static void render(JNIEnv *env, Lomse *l, float offset) {
    if (l->bitmap == NULL) return;
    jclass bc = (*env)->GetObjectClass(env, l->bitmap);
    jmethodID get_width = (*env)->GetMethodID(env, bc, "getWidth", "()I");
    jmethodID get_height = (*env)->GetMethodID(env, bc, "getHeight", "()I");
    jmethodID set_pixels = (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V");
    (*env)->DeleteLocalRef(env, bc);
    int width = (*env)->CallIntMethod(env, l->bitmap, get_width);
    int height = (*env)->CallIntMethod(env, l->bitmap, get_height);
    if ((*env)->ExceptionCheck(env) || width <= 0 || height <= 0) return;

    jint *pixels = malloc((size_t) width * height * sizeof(jint));
    for (int i = 0; i < width * height; i++) pixels[i] = PAPER;

    int sp = spacing_for(height);
    int top = (height - 4 * sp) / 2;
    int bottom = top + 4 * sp;
    for (int line = 0; line < 5; line++) fill_rect(pixels, width, height, 0, top + line * sp, width, top + line * sp + 1);

    int shift = (int) offset;
    for (int i = 0; i < l->note_count; i++) {
        int x = column_x(sp, l->column[i]) - shift;
        if (l->diatonic[i] == REST) {
            fill_rect(pixels, width, height, x - sp / 2, top + sp + sp / 2, x + sp / 2, top + 2 * sp);
        } else {
            int y = bottom - (l->diatonic[i] - 30) * sp / 2;   /* 30: E4, the bottom line */
            fill_ellipse(pixels, width, height, x, y, sp * 6 / 10, sp / 2);
        }
    }

    jintArray array = (*env)->NewIntArray(env, width * height);
    (*env)->SetIntArrayRegion(env, array, 0, width * height, pixels);
    (*env)->CallVoidMethod(env, l->bitmap, set_pixels, array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, array);
    free(pixels);
}

JNIEXPORT jlong JNICALL Java_com_valdara_widget_tools_Lomse_create
        (JNIEnv *env, jobject thiz, jobject context, jstring fonts_path, jfloat dpi) {
    Lomse *l = calloc(1, sizeof(Lomse));
    pthread_mutex_init(&l->lock, NULL);
    l->dpi = dpi;
    return (jlong) (intptr_t) l;
}

JNIEXPORT jfloatArray JNICALL Java_com_valdara_widget_tools_Lomse_init
        (JNIEnv *env, jobject thiz, jlong handle, jstring music_xml_path, jobject bitmap, jint scroll_type) {
    Lomse *l = lomse_of(handle);
    if (l == NULL) return (*env)->NewFloatArray(env, 0);
    char *xml = NULL;
    if (music_xml_path != NULL) {
        const char *path = (*env)->GetStringUTFChars(env, music_xml_path, NULL);
        xml = read_file(path);
        (*env)->ReleaseStringUTFChars(env, music_xml_path, path);
    }

    pthread_mutex_lock(&l->lock);
    parse_notes(l, xml);
    free(xml);
    if (l->bitmap != NULL) (*env)->DeleteGlobalRef(env, l->bitmap);
    l->bitmap = bitmap != NULL ? (*env)->NewGlobalRef(env, bitmap) : NULL;
    render(env, l, 0);

    int height = 0;
    if (l->bitmap != NULL) {
        jclass bc = (*env)->GetObjectClass(env, l->bitmap);
        height = (*env)->CallIntMethod(env, l->bitmap, (*env)->GetMethodID(env, bc, "getHeight", "()I"));
        (*env)->DeleteLocalRef(env, bc);
    }
    int sp = spacing_for(height);
    jfloat *values = malloc((l->note_count + 1) * sizeof(jfloat));
    values[0] = (jfloat) column_x(sp, l->column_count);
    for (int i = 0; i < l->note_count; i++) values[i + 1] = (jfloat) column_x(sp, l->column[i]);
    jfloatArray result = (*env)->NewFloatArray(env, l->note_count + 1);
    (*env)->SetFloatArrayRegion(env, result, 0, l->note_count + 1, values);
    free(values);
    pthread_mutex_unlock(&l->lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_valdara_widget_tools_Lomse_draw
        (JNIEnv *env, jobject thiz, jlong handle, jfloat x_offset) {
    Lomse *l = lomse_of(handle);
    if (l == NULL) return;
    pthread_mutex_lock(&l->lock);
    render(env, l, x_offset);
    pthread_mutex_unlock(&l->lock);
}

/* The Java side has recycled the bitmap by now: only its reference is dropped. */
JNIEXPORT void JNICALL Java_com_valdara_widget_tools_Lomse_destroy
        (JNIEnv *env, jobject thiz, jlong handle) {
    Lomse *l = lomse_of(handle);
    if (l == NULL) return;
    if (l->bitmap != NULL) (*env)->DeleteGlobalRef(env, l->bitmap);
    free(l->diatonic);
    free(l->column);
    pthread_mutex_destroy(&l->lock);
    free(l);
}
