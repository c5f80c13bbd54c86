/*
 * Plain stand-in for the camera SDK's closed native library "atlas_native" (the camera device and the maker's renderer).
 * Not the real library. This file: the emulated camera (authentication, connection, one thermal stream of 160x120 frames,
 * about 9 a second, of a room-temperature scene in which one warm body moves) and the thermal streamer.
 */
#include <errno.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "atlas.h"

#define FRAME_PERIOD_NS 111000000L /* about 9 frames a second */
#define APPROVAL_DELAY_S 1.5       /* the emulated user approves an application this long after its first request */
#define STOP_WAIT_S 2

struct stream {
    pthread_mutex_t lock;
    pthread_cond_t changed;
    struct camera *camera;
    int thermal;
    float frame[FRAME_W * FRAME_H]; /* latest frame, Celsius */
    unsigned long frame_count;
    int running, pumping;
    pthread_t pump;
    jobject on_received, on_error;  /* global refs */
    double started;
};

struct camera {
    int connected;                  /* the emulated connection is never lost: no status listener is told */
    struct stream stream;
};

struct streamer {
    pthread_mutex_t lock;
    int refs;                       /* the Java streamer and each image taken from it */
    struct stream *stream;
    float frame[FRAME_W * FRAME_H];
    int have_frame;
    int palette, inverted;
};

static double now_s(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* The scene at time t (s): walls at 20-22 °C with a little noise, and one warm body (~35 °C, ~35 px) that circles the room
 * every 3 s, fast enough that block means of consecutive frames change by more than the app's default 3 °C threshold. */
static void render_scene(float *frame, double t, unsigned long frame_no)
{
    const double w = 2 * M_PI / 3.0;
    double cx = 80 + 50 * cos(w * t), cy = 60 + 35 * sin(w * t);
    uint32_t seed = (uint32_t)(frame_no * 2654435761u) | 1u;
    for (int y = 0; y < FRAME_H; y++) {
        for (int x = 0; x < FRAME_W; x++) {
            seed ^= seed << 13; seed ^= seed >> 17; seed ^= seed << 5;
            double noise = ((seed & 0xffff) / 65535.0 - 0.5) * 0.2;
            double background = 20.3 + 1.2 * y / (FRAME_H - 1) + 0.3 * sin(x * 0.05);
            double dx = x - cx, dy = (y - cy) / 1.3, r = sqrt(dx * dx + dy * dy);
            double body = r <= 16 ? 1.0 : exp(-(r - 16) * (r - 16) / 8.0);
            double core = 35.5 - 0.05 * (r < 16 ? r : 16);
            frame[y * FRAME_W + x] = (float)(background + (core - background) * body + noise);
        }
    }
}

static struct camera *get_camera(JNIEnv *env, jobject thiz, int create)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    jfieldID f = (*env)->GetFieldID(env, c, "cppCameraPtr", "J");
    struct camera *cam = (struct camera *)(intptr_t)(*env)->GetLongField(env, thiz, f);
    if (!cam && create) {
        cam = calloc(1, sizeof *cam);
        pthread_mutex_init(&cam->stream.lock, NULL);
        pthread_cond_init(&cam->stream.changed, NULL);
        cam->stream.camera = cam;
        cam->stream.thermal = 1;
        (*env)->SetLongField(env, thiz, f, (jlong)(intptr_t)cam);
    }
    return cam;
}

static struct stream *get_stream(JNIEnv *env, jobject stream)
{
    jclass c = (*env)->GetObjectClass(env, stream);
    return (struct stream *)(intptr_t)(*env)->GetLongField(env, stream, (*env)->GetFieldID(env, c, "cppStreamPtr", "J"));
}

/* ---- Camera ---- */

static struct { char key[256]; double first; } auth_requests[32];
static int auth_count;
static pthread_mutex_t auth_lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_Camera_authenticate(JNIEnv *env, jobject thiz, jobject address,
        jstring appId, jlong timeout)
{
    if (!address || !appId) {
        throw_new(env, "java/lang/NullPointerException", "address and appId are required");
        return NULL;
    }
    jclass ac = (*env)->GetObjectClass(env, address);
    jstring host = (*env)->CallObjectMethod(env, address, (*env)->GetMethodID(env, ac, "getHostAddress", "()Ljava/lang/String;"));
    if ((*env)->ExceptionCheck(env))
        return NULL;
    const char *h = (*env)->GetStringUTFChars(env, host, NULL), *a = (*env)->GetStringUTFChars(env, appId, NULL);
    char key[256];
    snprintf(key, sizeof key, "%s@%s", a, h);
    (*env)->ReleaseStringUTFChars(env, host, h);
    (*env)->ReleaseStringUTFChars(env, appId, a);

    /* The emulated device asks its user, who approves about APPROVAL_DELAY_S after the application's first request. */
    double now = now_s(), first = now;
    pthread_mutex_lock(&auth_lock);
    int i = 0;
    while (i < auth_count && strcmp(auth_requests[i].key, key))
        i++;
    if (i < auth_count) {
        first = auth_requests[i].first;
    } else if (auth_count < 32) {
        snprintf(auth_requests[auth_count].key, sizeof key, "%s", key);
        auth_requests[auth_count++].first = now;
    }
    pthread_mutex_unlock(&auth_lock);
    get_camera(env, thiz, 1);

    jclass rc = get_class(env, C_AUTHRESP);
    jmethodID init = (*env)->GetMethodID(env, rc, "<init>",
            "(Lcom/zentetor/thermalsdk/live/AuthenticationResponse$AuthenticationStatus;)V");
    return (*env)->NewObject(env, rc, init,
            enum_constant(env, C_AUTHSTATUS, now - first >= APPROVAL_DELAY_S ? "APPROVED" : "PENDING"));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_Camera_connect(JNIEnv *env, jobject thiz, jobject identity,
        jobject listener, jobject parameters)
{
    if (!identity) {
        throw_new(env, "java/lang/NullPointerException", "identity is null");
        return;
    }
    struct camera *cam = get_camera(env, thiz, 1);
    pthread_mutex_lock(&cam->stream.lock);
    cam->connected = 1;
    pthread_mutex_unlock(&cam->stream.lock);
    alog(env, 3, "atlas_native", "emulated camera connected");
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_Camera_getStreams(JNIEnv *env, jobject thiz)
{
    struct camera *cam = get_camera(env, thiz, 0);
    if (!cam || !cam->connected) {
        throw_new(env, "java/lang/IllegalStateException", "Camera is not connected");
        return NULL;
    }
    jclass lc = get_class(env, C_ARRAYLIST), sc = get_class(env, C_STREAM);
    jobject list = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
    jobject stream = (*env)->NewObject(env, sc, (*env)->GetMethodID(env, sc, "<init>", "(J)V"), (jlong)(intptr_t)&cam->stream);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z"), stream);
    return list;
}

/* Stops the frame pump; waits (bounded) until the frame being delivered, if any, is done, unless called from inside it. */
static void stop_stream(JNIEnv *env, struct stream *s)
{
    pthread_mutex_lock(&s->lock);
    s->running = 0;
    if (s->pumping && !pthread_equal(s->pump, pthread_self())) {
        struct timespec until;
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_sec += STOP_WAIT_S;
        while (s->pumping && pthread_cond_timedwait(&s->changed, &s->lock, &until) != ETIMEDOUT)
            ;
    }
    pthread_mutex_unlock(&s->lock);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_Camera_disconnect(JNIEnv *env, jobject thiz)
{
    struct camera *cam = get_camera(env, thiz, 0);
    if (!cam)
        return;
    stop_stream(env, &cam->stream);
    pthread_mutex_lock(&cam->stream.lock);
    cam->connected = 0;
    pthread_mutex_unlock(&cam->stream.lock);
}

/* ---- Stream ---- */

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_streaming_Stream_isThermal(JNIEnv *env, jobject thiz)
{
    struct stream *s = get_stream(env, thiz);
    return s && s->thermal;
}

/* Native thread: renders a frame and calls onReceived(null), about 9 times a second, until the stream stops. */
static void *pump(void *arg)
{
    struct stream *s = arg;
    JNIEnv *env = attach_thread("atlas-stream");
    struct timespec next;
    clock_gettime(CLOCK_MONOTONIC, &next);
    for (;;) {
        pthread_mutex_lock(&s->lock);
        if (!s->running || !env)
            break;
        render_scene(s->frame, now_s() - s->started, s->frame_count);
        s->frame_count++;
        jobject callback = (*env)->NewLocalRef(env, s->on_received);
        pthread_mutex_unlock(&s->lock);

        jclass c = (*env)->GetObjectClass(env, callback);
        (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, c, "onReceived", "(Ljava/lang/Object;)V"), NULL);
        clear_exception(env);
        (*env)->DeleteLocalRef(env, c);
        (*env)->DeleteLocalRef(env, callback);

        next.tv_nsec += FRAME_PERIOD_NS;
        if (next.tv_nsec >= 1000000000L) {
            next.tv_sec++;
            next.tv_nsec -= 1000000000L;
        }
        struct timespec now;
        clock_gettime(CLOCK_MONOTONIC, &now);
        if (now.tv_sec > next.tv_sec || (now.tv_sec == next.tv_sec && now.tv_nsec > next.tv_nsec))
            next = now; /* late: no catching up */
        else
            clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &next, NULL);
    }
    /* still holding the lock */
    if (env) {
        (*env)->DeleteGlobalRef(env, s->on_received);
        if (s->on_error)
            (*env)->DeleteGlobalRef(env, s->on_error);
    }
    s->on_received = s->on_error = NULL;
    s->pumping = 0;
    pthread_cond_broadcast(&s->changed);
    pthread_mutex_unlock(&s->lock);
    if (env)
        detach_thread();
    return NULL;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_streaming_Stream_start(JNIEnv *env, jobject thiz, jobject onReceived,
        jobject onError)
{
    struct stream *s = get_stream(env, thiz);
    if (!onReceived) {
        throw_new(env, "java/lang/NullPointerException", "onReceived is null");
        return;
    }
    pthread_mutex_lock(&s->lock);
    if (!s->camera->connected) {
        pthread_mutex_unlock(&s->lock);
        throw_new(env, "java/lang/IllegalStateException", "Camera is not connected");
        return;
    }
    if (s->pumping) {
        pthread_mutex_unlock(&s->lock);
        throw_new(env, "java/lang/IllegalStateException", "Stream already started");
        return;
    }
    s->on_received = (*env)->NewGlobalRef(env, onReceived);
    s->on_error = onError ? (*env)->NewGlobalRef(env, onError) : NULL;
    s->started = now_s();
    s->running = s->pumping = 1;
    if (pthread_create(&s->pump, NULL, pump, s)) {
        s->running = s->pumping = 0;
        pthread_mutex_unlock(&s->lock);
        throw_new(env, "java/lang/RuntimeException", "Cannot start the stream");
        return;
    }
    pthread_detach(s->pump);
    pthread_mutex_unlock(&s->lock);
}

/* ---- ThermalStreamer ---- */

static struct streamer *get_streamer(JNIEnv *env, jobject thiz)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    return (struct streamer *)(intptr_t)(*env)->GetLongField(env, thiz, (*env)->GetFieldID(env, c, "cppStreamerPtr", "J"));
}

void streamer_set_palette(struct streamer *st, int palette, int inverted)
{
    pthread_mutex_lock(&st->lock);
    st->palette = palette;
    st->inverted = inverted;
    pthread_mutex_unlock(&st->lock);
}

void streamer_release(struct streamer *st)
{
    pthread_mutex_lock(&st->lock);
    int left = --st->refs;
    pthread_mutex_unlock(&st->lock);
    if (!left) {
        pthread_mutex_destroy(&st->lock);
        free(st);
    }
}

JNIEXPORT jlong JNICALL Java_com_zentetor_thermalsdk_live_streaming_ThermalStreamer_initNative(JNIEnv *env, jobject thiz,
        jobject stream)
{
    struct stream *s = stream ? get_stream(env, stream) : NULL;
    if (!s) {
        throw_new(env, "java/lang/IllegalArgumentException", "Invalid stream");
        return 0;
    }
    struct streamer *st = calloc(1, sizeof *st);
    pthread_mutex_init(&st->lock, NULL);
    st->refs = 1;
    st->stream = s;
    st->palette = palette_find("iron");
    return (jlong)(intptr_t)st;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_streaming_ThermalStreamer_nativeUpdate(JNIEnv *env, jobject thiz)
{
    struct streamer *st = get_streamer(env, thiz);
    struct stream *s = st->stream;
    pthread_mutex_lock(&s->lock);
    if (s->frame_count > 0) {
        pthread_mutex_lock(&st->lock);
        memcpy(st->frame, s->frame, sizeof st->frame);
        st->have_frame = 1;
        pthread_mutex_unlock(&st->lock);
    }
    pthread_mutex_unlock(&s->lock);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_streaming_ThermalStreamer_nativeGetImage(JNIEnv *env, jobject thiz)
{
    struct streamer *st = get_streamer(env, thiz);
    const int size = FRAME_W * FRAME_H * 4;
    unsigned char *rgba = malloc(size);
    pthread_mutex_lock(&st->lock);
    int have = st->have_frame;
    if (have)
        colorize(st->frame, FRAME_W * FRAME_H, st->palette, st->inverted, rgba);
    pthread_mutex_unlock(&st->lock);
    jobject buffer = NULL;
    if (have) {
        jbyteArray bytes = (*env)->NewByteArray(env, size);
        (*env)->SetByteArrayRegion(env, bytes, 0, size, (const jbyte *)rgba);
        jclass c = get_class(env, C_JIB);
        jmethodID init = (*env)->GetMethodID(env, c, "<init>", "([BLcom/zentetor/thermalsdk/image/ImageBuffer$Format;III)V");
        buffer = (*env)->NewObject(env, c, init, bytes, enum_constant(env, C_FORMAT, "RGBA_8888"), FRAME_W, FRAME_H, FRAME_W * 4);
    }
    free(rgba);
    return buffer;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_streaming_ThermalStreamer_nativeWithThermalImage(JNIEnv *env,
        jobject thiz, jobject handler)
{
    struct streamer *st = get_streamer(env, thiz);
    if (!handler) {
        throw_new(env, "java/lang/NullPointerException", "handler is null");
        return;
    }
    pthread_mutex_lock(&st->lock);
    if (!st->have_frame) {
        pthread_mutex_unlock(&st->lock);
        throw_new(env, "java/lang/IllegalStateException", "No frame yet, call update() first");
        return;
    }
    /* The image keeps its own copy of the frame, so it stays valid after the handler returns. */
    struct image *img = calloc(1, sizeof *img);
    img->temps = malloc(sizeof st->frame);
    memcpy(img->temps, st->frame, sizeof st->frame);
    img->width = FRAME_W;
    img->height = FRAME_H;
    img->unit = UNIT_CELSIUS;
    img->emissivity = 1.0;
    img->palette = st->palette;
    img->inverted = st->inverted;
    img->owner = st;
    st->refs++;
    pthread_mutex_unlock(&st->lock);

    jclass c = get_class(env, C_THERMALIMAGE);
    jobject image = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(JZ)V"), (jlong)(intptr_t)img, JNI_TRUE);
    if (!image) {
        free(img->temps);
        free(img);
        streamer_release(st);
        return;
    }
    jclass hc = (*env)->GetObjectClass(env, handler);
    (*env)->CallVoidMethod(env, handler, (*env)->GetMethodID(env, hc, "accept", "(Ljava/lang/Object;)V"), image);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_streaming_ThermalStreamer_nativeClose(JNIEnv *env, jobject thiz)
{
    struct streamer *st = get_streamer(env, thiz);
    if (st)
        streamer_release(st);
}
