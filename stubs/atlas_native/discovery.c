/*
 * Plain stand-in for the camera SDK's closed native library "atlas_native" (the camera device and the maker's renderer).
 * Not the real library. This file: discovery. EMULATOR finds one emulated camera; the other interfaces are handed to the
 * Java scanners registered in ScannerFactory, whose events come back through CppDiscoveryEventListener.
 */
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "atlas.h"

#define EMULATED_CAMERA_ID "Emulated thermal camera"
#define MAX_SCANS 16
#define TICK_US 100000
#define POLL_TICKS 5

struct scan {
    jobject iface;     /* global refs */
    jobject listener;  /* the app's DiscoveryEventListener */
    jobject scanner;   /* Java CameraScanner, NULL for EMULATOR */
    jobject forwarder; /* the CppDiscoveryEventListener handed to the scanner */
    int emulator, reported, unsupported;
};

struct discovery {
    pthread_mutex_t lock;
    struct scan scans[MAX_SCANS];
    int count;
    int worker_running;
};

/* What a CppDiscoveryEventListener forwards to. */
struct forward {
    jobject listener;
};

static void delete_scan(JNIEnv *env, struct scan *s)
{
    jobject refs[] = { s->iface, s->listener, s->scanner, s->forwarder };
    for (int i = 0; i < 4; i++)
        if (refs[i])
            (*env)->DeleteGlobalRef(env, refs[i]);
    memset(s, 0, sizeof *s);
}

static void call_listener(JNIEnv *env, jobject listener, const char *name, const char *sig, jobject a, jobject b)
{
    jclass c = (*env)->GetObjectClass(env, listener);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (m)
        (*env)->CallVoidMethod(env, listener, m, a, b);
}

static jobject emulated_identity(JNIEnv *env)
{
    jclass c = get_class(env, C_IDENTITY);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;Lcom/zentetor/thermalsdk/live/CameraType;"
            "Ljava/lang/String;Lcom/zentetor/thermalsdk/live/IpSettings;)V");
    jstring id = (*env)->NewStringUTF(env, EMULATED_CAMERA_ID);
    return (*env)->NewObject(env, c, init, enum_constant(env, C_COMMIF, "EMULATOR"),
            enum_constant(env, C_CAMERATYPE, "GENERIC"), id, NULL);
}

/* Native thread: reports the emulated camera and unsupported interfaces, and polls the Java scanners. */
static void *discovery_worker(void *arg)
{
    struct discovery *d = arg;
    JNIEnv *env = attach_thread("atlas-discovery");
    if (!env)
        return NULL;
    for (unsigned tick = 0;; tick++) {
        jobject found[MAX_SCANS], errors[MAX_SCANS][2], polls[MAX_SCANS];
        int nfound = 0, nerrors = 0, npolls = 0;
        (*env)->PushLocalFrame(env, 4 * MAX_SCANS + 16);
        pthread_mutex_lock(&d->lock);
        if (d->count == 0) {
            d->worker_running = 0;
            pthread_mutex_unlock(&d->lock);
            (*env)->PopLocalFrame(env, NULL);
            break;
        }
        for (int i = 0; i < d->count; i++) {
            struct scan *s = &d->scans[i];
            if (s->emulator && !s->reported) {
                s->reported = 1;
                found[nfound++] = (*env)->NewLocalRef(env, s->listener);
            } else if (s->unsupported) {
                errors[nerrors][0] = (*env)->NewLocalRef(env, s->listener);
                errors[nerrors++][1] = (*env)->NewLocalRef(env, s->iface);
                delete_scan(env, s);
                d->scans[i--] = d->scans[--d->count];
            } else if (s->scanner && tick % POLL_TICKS == 0) {
                polls[npolls++] = (*env)->NewLocalRef(env, s->scanner);
            }
        }
        pthread_mutex_unlock(&d->lock);
        for (int i = 0; i < nfound; i++) {
            call_listener(env, found[i], "onCameraFound", "(Lcom/zentetor/thermalsdk/live/Identity;)V",
                    emulated_identity(env), NULL);
            clear_exception(env);
        }
        for (int i = 0; i < nerrors; i++) {
            call_listener(env, errors[i][0], "onDiscoveryError",
                    "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;Lcom/zentetor/thermalsdk/ErrorCode;)V",
                    errors[i][1], new_error_code(env, ATLAS_ERR_NOT_SUPPORTED, g_atlas_category));
            clear_exception(env);
        }
        for (int i = 0; i < npolls; i++) {
            call_listener(env, polls[i], "poll", "()V", NULL, NULL);
            clear_exception(env);
        }
        (*env)->PopLocalFrame(env, NULL);
        usleep(TICK_US);
    }
    detach_thread();
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_zentetor_thermalsdk_live_discovery_DiscoveryFactory_nativeCreate(JNIEnv *env, jclass cls)
{
    struct discovery *d = calloc(1, sizeof *d);
    pthread_mutex_init(&d->lock, NULL);
    return (jlong)(intptr_t)d;
}

/* Java thread: asks ScannerFactory for the interface's scanner and starts it with a forwarder to the listener. */
static void start_java_scanner(JNIEnv *env, struct scan *s, jobject iface, jobject listener)
{
    jclass factory = get_class(env, C_SCANNERFACTORY), fwd_class = factory ? get_class(env, C_CPPLISTENER) : NULL;
    if (!fwd_class) {
        clear_exception(env);
        s->unsupported = 1;
        return;
    }
    jobject instance = (*env)->CallStaticObjectMethod(env, factory, (*env)->GetStaticMethodID(env, factory, "getInstance",
            "()Lcom/zentetor/thermalsdk/live/discovery/ScannerFactory;"));
    if (clear_exception(env) || !instance) {
        s->unsupported = 1;
        return;
    }
    jobject creator = (*env)->CallObjectMethod(env, instance, (*env)->GetMethodID(env, factory, "get",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;)Lcom/zentetor/thermalsdk/live/discovery/ScannerFactory$ScannerCreator;"),
            iface);
    jobject scanner = NULL;
    if (!clear_exception(env) && creator) {
        jclass cc = (*env)->GetObjectClass(env, creator);
        scanner = (*env)->CallObjectMethod(env, creator,
                (*env)->GetMethodID(env, cc, "create", "()Lcom/zentetor/thermalsdk/live/discovery/CameraScanner;"));
    }
    if (clear_exception(env) || !scanner) {
        s->unsupported = 1;
        return;
    }
    struct forward *f = calloc(1, sizeof *f);
    f->listener = (*env)->NewGlobalRef(env, listener);
    jobject forwarder = (*env)->NewObject(env, fwd_class, (*env)->GetMethodID(env, fwd_class, "<init>", "(J)V"),
            (jlong)(intptr_t)f);
    s->scanner = (*env)->NewGlobalRef(env, scanner);
    s->forwarder = (*env)->NewGlobalRef(env, forwarder);
    call_listener(env, scanner, "scan", "(Lcom/zentetor/thermalsdk/live/discovery/DiscoveryEventListener;)V", forwarder, NULL);
    clear_exception(env);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_DiscoveryFactory_nativeScan(JNIEnv *env, jclass cls,
        jlong self, jobject listener, jobjectArray ifaces)
{
    struct discovery *d = (struct discovery *)(intptr_t)self;
    /* the worker thread uses these; look them up here, on a Java thread */
    if (!get_class(env, C_IDENTITY) || !get_class(env, C_CAMERATYPE) || !get_class(env, C_COMMIF))
        return;
    jsize n = (*env)->GetArrayLength(env, ifaces);
    for (jsize i = 0; i < n; i++) {
        jobject iface = (*env)->GetObjectArrayElement(env, ifaces, i);
        char name[32];
        if (enum_name(env, iface, name, sizeof name))
            continue;
        struct scan s = { 0 };
        s.emulator = !strcmp(name, "EMULATOR");
        if (!s.emulator)
            start_java_scanner(env, &s, iface, listener);
        s.iface = (*env)->NewGlobalRef(env, iface);
        s.listener = (*env)->NewGlobalRef(env, listener);
        pthread_mutex_lock(&d->lock);
        if (d->count < MAX_SCANS)
            d->scans[d->count++] = s;
        else
            delete_scan(env, &s);
        pthread_mutex_unlock(&d->lock);
        (*env)->DeleteLocalRef(env, iface);
    }
    pthread_mutex_lock(&d->lock);
    if (d->count > 0 && !d->worker_running) {
        pthread_t t;
        d->worker_running = !pthread_create(&t, NULL, discovery_worker, d);
        if (d->worker_running)
            pthread_detach(t);
    }
    pthread_mutex_unlock(&d->lock);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_DiscoveryFactory_nativeStopAll(JNIEnv *env, jclass cls,
        jlong self)
{
    struct discovery *d = (struct discovery *)(intptr_t)self;
    struct scan stopped[MAX_SCANS];
    pthread_mutex_lock(&d->lock);
    int n = d->count;
    memcpy(stopped, d->scans, n * sizeof stopped[0]);
    d->count = 0;
    pthread_mutex_unlock(&d->lock);
    for (int i = 0; i < n; i++) {
        if (stopped[i].scanner) {
            call_listener(env, stopped[i].scanner, "stop", "()V", NULL, NULL);
            clear_exception(env);
        }
        delete_scan(env, &stopped[i]);
    }
}

/* ---- CppDiscoveryEventListener: events of the Java scanners, forwarded to the app's listener ---- */

#define FORWARD(self) ((struct forward *)(intptr_t)(self))

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_CppDiscoveryEventListener_nativeOnCameraFound(JNIEnv *env,
        jclass cls, jlong self, jobject identity)
{
    call_listener(env, FORWARD(self)->listener, "onCameraFound", "(Lcom/zentetor/thermalsdk/live/Identity;)V", identity, NULL);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_CppDiscoveryEventListener_nativeOnCameraLost(JNIEnv *env,
        jclass cls, jlong self, jobject identity)
{
    call_listener(env, FORWARD(self)->listener, "onCameraLost", "(Lcom/zentetor/thermalsdk/live/Identity;)V", identity, NULL);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_CppDiscoveryEventListener_nativeOnDiscoveryError(JNIEnv *env,
        jclass cls, jlong self, jobject iface, jobject error)
{
    call_listener(env, FORWARD(self)->listener, "onDiscoveryError",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;Lcom/zentetor/thermalsdk/ErrorCode;)V", iface, error);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_CppDiscoveryEventListener_nativeOnDiscoveryFinished(
        JNIEnv *env, jclass cls, jlong self, jobject iface)
{
    call_listener(env, FORWARD(self)->listener, "onDiscoveryFinished",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;)V", iface, NULL);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_discovery_CppDiscoveryEventListener_nativeDelete(JNIEnv *env,
        jclass cls, jlong self)
{
    struct forward *f = FORWARD(self);
    if (!f)
        return;
    (*env)->DeleteGlobalRef(env, f->listener);
    free(f);
}
