/*
 * Plain stand-in for the camera SDK's closed native library "atlas_native" (the camera device and the maker's renderer).
 * Not the real library. This file: library start-up, class cache, logging to Android's log, error codes and categories,
 * and the start-up calls of the Android helpers.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "atlas.h"

JavaVM *g_vm;

struct category {
    jweak java;                       /* a Java ErrorCategory: messages come from its getMessage(int) */
    const char *(*message)(int code); /* a category of this library */
};

static const char *atlas_message(int code)
{
    switch (code) {
    case 0: return "Success";
    case ATLAS_ERR_NOT_SUPPORTED: return "Communication interface not supported";
    default: return "Unknown error";
    }
}

static struct category atlas_category = { NULL, atlas_message };
jlong g_atlas_category;

static const char *class_names[C_COUNT] = {
    "android/util/Log",
    "com/zentetor/thermalsdk/log/ThermalLog$LogLevel",
    "com/zentetor/thermalsdk/ErrorCode",
    "com/zentetor/thermalsdk/live/Identity",
    "com/zentetor/thermalsdk/live/CameraType",
    "com/zentetor/thermalsdk/live/CommunicationInterface",
    "com/zentetor/thermalsdk/image/ThermalValue",
    "com/zentetor/thermalsdk/image/TemperatureUnit",
    "com/zentetor/thermalsdk/image/palettes/Palette",
    "com/zentetor/thermalsdk/live/streaming/Stream",
    "com/zentetor/thermalsdk/image/JavaImageBuffer",
    "com/zentetor/thermalsdk/image/ImageBuffer$Format",
    "com/zentetor/thermalsdk/image/ThermalImage",
    "com/zentetor/thermalsdk/image/ImageBase",
    "com/zentetor/thermalsdk/image/ImageParameters",
    "java/util/ArrayList",
    "com/zentetor/thermalsdk/live/AuthenticationResponse",
    "com/zentetor/thermalsdk/live/AuthenticationResponse$AuthenticationStatus",
    "com/zentetor/thermalsdk/live/discovery/CppDiscoveryEventListener",
    "com/zentetor/thermalsdk/live/discovery/ScannerFactory",
};
static jclass classes[C_COUNT];
static pthread_mutex_t class_lock = PTHREAD_MUTEX_INITIALIZER;

jclass get_class(JNIEnv *env, int which)
{
    pthread_mutex_lock(&class_lock);
    if (!classes[which]) {
        jclass c = (*env)->FindClass(env, class_names[which]);
        if (c) {
            classes[which] = (*env)->NewGlobalRef(env, c);
            (*env)->DeleteLocalRef(env, c);
        }
    }
    pthread_mutex_unlock(&class_lock);
    return classes[which];
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    g_vm = vm;
    g_atlas_category = (jlong)(intptr_t)&atlas_category;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    /* What native threads use is looked up here, on the loading thread, through the SDK's class loader. */
    int early[] = { C_LOG, C_LOGLEVEL, C_ERRORCODE };
    for (size_t i = 0; i < sizeof early / sizeof early[0]; i++)
        if (!get_class(env, early[i]))
            (*env)->ExceptionClear(env);
    return JNI_VERSION_1_6;
}

JNIEnv *attach_thread(const char *name)
{
    JNIEnv *env;
    JavaVMAttachArgs args = { JNI_VERSION_1_6, (char *)name, NULL };
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, &args) != JNI_OK)
        return NULL;
    return env;
}

void detach_thread(void)
{
    (*g_vm)->DetachCurrentThread(g_vm);
}

int clear_exception(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

void throw_new(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c)
        (*env)->ThrowNew(env, c, msg);
}

int enum_name(JNIEnv *env, jobject e, char *buf, size_t size)
{
    buf[0] = 0;
    if (!e)
        return -1;
    jclass c = (*env)->GetObjectClass(env, e);
    jmethodID name = (*env)->GetMethodID(env, c, "name", "()Ljava/lang/String;");
    jstring s = (*env)->CallObjectMethod(env, e, name);
    (*env)->DeleteLocalRef(env, c);
    if ((*env)->ExceptionCheck(env) || !s)
        return -1;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    (*env)->DeleteLocalRef(env, s);
    return 0;
}

jobject enum_constant(JNIEnv *env, int which, const char *name)
{
    jclass c = get_class(env, which);
    if (!c)
        return NULL;
    char sig[160];
    snprintf(sig, sizeof sig, "L%s;", class_names[which]);
    jfieldID f = (*env)->GetStaticFieldID(env, c, name, sig);
    return f ? (*env)->GetStaticObjectField(env, c, f) : NULL;
}

/* ---- ThermalLog: level kept here, messages to android.util.Log ---- */

static const char *level_names[] = { "NONE", "ERROR", "WARNING", "INFO", "DEBUG", "VERBOSE" };
static const int android_priority[] = { 0, 6, 5, 4, 3, 2 }; /* Log.ERROR, WARN, INFO, DEBUG, VERBOSE */
static volatile int log_level; /* NONE */

static void log_java(JNIEnv *env, int level, jstring tag, jstring msg)
{
    if (level > log_level || !tag || !msg)
        return;
    jclass log = get_class(env, C_LOG);
    if (!log)
        return;
    jmethodID println = (*env)->GetStaticMethodID(env, log, "println", "(ILjava/lang/String;Ljava/lang/String;)I");
    if (println)
        (*env)->CallStaticIntMethod(env, log, println, android_priority[level], tag, msg);
}

void alog(JNIEnv *env, int level, const char *tag, const char *msg)
{
    if (level > log_level)
        return;
    jstring t = (*env)->NewStringUTF(env, tag), m = (*env)->NewStringUTF(env, msg);
    log_java(env, level, t, m);
    (*env)->DeleteLocalRef(env, t);
    (*env)->DeleteLocalRef(env, m);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeSetLogLevel(JNIEnv *env, jclass cls, jobject level)
{
    char name[32];
    if (enum_name(env, level, name, sizeof name)) {
        throw_new(env, "java/lang/NullPointerException", "log level is null");
        return;
    }
    for (int i = 0; i < 6; i++)
        if (!strcmp(name, level_names[i]))
            log_level = i;
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeGetLogLevel(JNIEnv *env, jclass cls)
{
    return enum_constant(env, C_LOGLEVEL, level_names[log_level]);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeError(JNIEnv *env, jclass cls, jstring tag, jstring msg)
{
    log_java(env, 1, tag, msg);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeWarning(JNIEnv *env, jclass cls, jstring tag, jstring msg)
{
    log_java(env, 2, tag, msg);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeInfo(JNIEnv *env, jclass cls, jstring tag, jstring msg)
{
    log_java(env, 3, tag, msg);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeDebug(JNIEnv *env, jclass cls, jstring tag, jstring msg)
{
    log_java(env, 4, tag, msg);
}

/* ---- ErrorCode / ErrorCategory ---- */


jobject new_error_code(JNIEnv *env, int code, jlong category)
{
    jclass c = get_class(env, C_ERRORCODE);
    if (!c)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(IJ)V");
    return (*env)->NewObject(env, c, init, code, category);
}

JNIEXPORT jlong JNICALL Java_com_zentetor_thermalsdk_ErrorCategory_createNativeCategory(JNIEnv *env, jobject thiz)
{
    struct category *cat = calloc(1, sizeof *cat);
    cat->java = (*env)->NewWeakGlobalRef(env, thiz);
    return (jlong)(intptr_t)cat;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_ErrorCategory_deleteNativeCategory(JNIEnv *env, jclass cls, jlong handle)
{
    struct category *cat = (struct category *)(intptr_t)handle;
    if (!cat || cat == &atlas_category)
        return;
    if (cat->java)
        (*env)->DeleteWeakGlobalRef(env, cat->java);
    free(cat);
}

JNIEXPORT jstring JNICALL Java_com_zentetor_thermalsdk_ErrorCode_nativeGetMessage(JNIEnv *env, jobject thiz)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    jint code = (*env)->GetIntField(env, thiz, (*env)->GetFieldID(env, c, "code", "I"));
    struct category *cat = (struct category *)(intptr_t)(*env)->GetLongField(env, thiz,
            (*env)->GetFieldID(env, c, "nativeCategory", "J"));
    if (cat && cat->java) {
        jobject category = (*env)->NewLocalRef(env, cat->java);
        if (category) {
            jclass cc = (*env)->GetObjectClass(env, category);
            jmethodID m = (*env)->GetMethodID(env, cc, "getMessage", "(I)Ljava/lang/String;");
            return (*env)->CallObjectMethod(env, category, m, code);
        }
        return (*env)->NewStringUTF(env, "Unknown error (category released)");
    }
    return (*env)->NewStringUTF(env, cat ? cat->message(code) : atlas_message(code ? -1 : 0));
}

/* ---- start-up ---- */

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_ThermalSdk_initNative(JNIEnv *env, jclass cls, jstring path,
        jboolean isHardwareDevice, jboolean isDebug)
{
    alog(env, 3, "atlas_native", "stand-in library started: emulated camera only");
}

JNIEXPORT void JNICALL
Java_com_zentetor_thermalsdk_androidsdk_live_connectivity_integrated_ConnectorFactoryAndroidIntegratedHelper_nativeRegisterServiceFactory(
        JNIEnv *env, jclass cls, jobject context)
{
    /* No integrated camera service in this stand-in. */
}

JNIEXPORT jstring JNICALL
Java_com_zentetor_thermalsdk_androidsdk_live_discovery_IntegratedScanner_nativeGetModelIdIfServiceIsPresent(JNIEnv *env,
        jclass cls, jobject context)
{
    return NULL; /* no integrated camera service */
}
