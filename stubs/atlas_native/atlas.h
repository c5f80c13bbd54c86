/*
 * Plain stand-in for the camera SDK's closed native library "atlas_native" (the camera device and the maker's renderer).
 * Not the real library: an emulated camera, plain colour maps and unit conversions, only the natives the app reaches.
 * This header holds what the stand-in's files share.
 */
#ifndef ATLAS_H
#define ATLAS_H

#include <jni.h>
#include <pthread.h>
#include <stdint.h>

#define FRAME_W 160
#define FRAME_H 120

enum {
    C_LOG, C_LOGLEVEL, C_ERRORCODE, C_IDENTITY, C_CAMERATYPE, C_COMMIF, C_THERMALVALUE, C_TEMPUNIT,
    C_PALETTE, C_STREAM, C_JIB, C_FORMAT, C_THERMALIMAGE, C_IMAGEBASE, C_IMAGEPARAMS, C_ARRAYLIST, C_AUTHRESP,
    C_AUTHSTATUS, C_CPPLISTENER, C_SCANNERFACTORY, C_COUNT
};

enum { UNIT_CELSIUS, UNIT_FAHRENHEIT, UNIT_KELVIN };

extern JavaVM *g_vm;

/* Global class refs. Looked up on Java threads (FindClass on a native thread would use the wrong class loader). */
jclass get_class(JNIEnv *env, int which);
JNIEnv *attach_thread(const char *name);
void detach_thread(void);
/* Prints and clears a pending exception; returns 1 if there was one. */
int clear_exception(JNIEnv *env);
void throw_new(JNIEnv *env, const char *cls, const char *msg);
/* Writes the enum constant's name() into buf; returns 0 on success. */
int enum_name(JNIEnv *env, jobject e, char *buf, size_t size);
jobject enum_constant(JNIEnv *env, int which, const char *name);
/* The stand-in's own messages, to Android's log at the ThermalLog level. */
void alog(JNIEnv *env, int level, const char *tag, const char *msg);
jobject new_error_code(JNIEnv *env, int code, jlong category);
/* Native error category of the stand-in's own errors. */
extern jlong g_atlas_category;
#define ATLAS_ERR_NOT_SUPPORTED 1

int unit_from_enum(JNIEnv *env, jobject unit);
double unit_from_celsius(double c, int unit);
double unit_to_celsius(double v, int unit);

/* Colour maps */
const char *palette_name(int index);
int palette_find(const char *name);
/* Colours n temperatures into RGBA (4 bytes a pixel), scaled from the frame's lowest to its highest value. */
void colorize(const float *temps, int n, int palette, int inverted, unsigned char *rgba);

/* Emulated camera: streams, streamers and images (camera.c) */
struct streamer;
void streamer_set_palette(struct streamer *s, int palette, int inverted);
void streamer_release(struct streamer *s);

struct image {
    struct streamer *owner;
    int width, height;
    float *temps;           /* Celsius, as measured (emissivity 1) */
    int unit;
    double emissivity;
    int palette, inverted;
};

#endif
