/*
 * Plain stand-in for the camera SDK's closed native library "atlas_native" (the camera device and the maker's renderer).
 * Not the real library. This file: temperature units (ThermalValue) and the default palettes with their colour maps.
 */
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include "atlas.h"

static const char *unit_names[] = { "CELSIUS", "FAHRENHEIT", "KELVIN" };
static const char *unit_symbols[] = { "\xc2\xb0" "C", "\xc2\xb0" "F", "K" };

int unit_from_enum(JNIEnv *env, jobject unit)
{
    char name[32];
    if (enum_name(env, unit, name, sizeof name))
        return -1;
    for (int i = 0; i < 3; i++)
        if (!strcmp(name, unit_names[i]))
            return i;
    return -1;
}

double unit_from_celsius(double c, int unit)
{
    return unit == UNIT_FAHRENHEIT ? c * 9.0 / 5.0 + 32.0 : unit == UNIT_KELVIN ? c + 273.15 : c;
}

double unit_to_celsius(double v, int unit)
{
    return unit == UNIT_FAHRENHEIT ? (v - 32.0) * 5.0 / 9.0 : unit == UNIT_KELVIN ? v - 273.15 : v;
}

/* Reads value and unit of a ThermalValue; returns the unit or -1 (exception pending). */
static int read_value(JNIEnv *env, jobject thiz, double *value, jobject *state)
{
    jclass c = (*env)->GetObjectClass(env, thiz);
    *value = (*env)->GetDoubleField(env, thiz, (*env)->GetFieldID(env, c, "value", "D"));
    *state = (*env)->GetObjectField(env, thiz,
            (*env)->GetFieldID(env, c, "state", "Lcom/zentetor/thermalsdk/image/ThermalValueState;"));
    int unit = unit_from_enum(env, (*env)->GetObjectField(env, thiz,
            (*env)->GetFieldID(env, c, "unit", "Lcom/zentetor/thermalsdk/image/TemperatureUnit;")));
    if (unit < 0 && !(*env)->ExceptionCheck(env))
        throw_new(env, "java/lang/IllegalStateException", "ThermalValue without a temperature unit");
    return unit;
}

static jobject convert(JNIEnv *env, jobject thiz, int to)
{
    double value;
    jobject state;
    int from = read_value(env, thiz, &value, &state);
    if (from < 0)
        return NULL;
    jclass c = get_class(env, C_THERMALVALUE);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>",
            "(DLcom/zentetor/thermalsdk/image/TemperatureUnit;Lcom/zentetor/thermalsdk/image/ThermalValueState;)V");
    return (*env)->NewObject(env, c, init, unit_from_celsius(unit_to_celsius(value, from), to),
            enum_constant(env, C_TEMPUNIT, unit_names[to]), state);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalValue_asCelsius(JNIEnv *env, jobject thiz)
{
    return convert(env, thiz, UNIT_CELSIUS);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalValue_asFahrenheit(JNIEnv *env, jobject thiz)
{
    return convert(env, thiz, UNIT_FAHRENHEIT);
}

JNIEXPORT jstring JNICALL Java_com_zentetor_thermalsdk_image_ThermalValue_formatValue(JNIEnv *env, jobject thiz)
{
    double value;
    jobject state;
    int unit = read_value(env, thiz, &value, &state);
    if (unit < 0)
        return NULL;
    char text[64];
    snprintf(text, sizeof text, "%.1f %s", value, unit_symbols[unit]);
    return (*env)->NewStringUTF(env, text);
}

/* ---- palettes: each name is a colour map of stops (position 0..1, red, green, blue) ---- */

struct stop { float pos; unsigned char r, g, b; };
struct colour_map { const char *name; int count; struct stop stops[7]; };

static const struct colour_map maps[] = {
    { "iron", 6, { {0, 0, 0, 0}, {.2f, 60, 0, 130}, {.4f, 170, 0, 150}, {.6f, 235, 75, 25}, {.8f, 255, 185, 0},
                   {1, 255, 255, 235} } },
    { "rainbow", 6, { {0, 0, 0, 130}, {.2f, 0, 0, 255}, {.4f, 0, 255, 255}, {.6f, 0, 255, 0}, {.8f, 255, 255, 0},
                      {1, 255, 0, 0} } },
    { "white hot", 2, { {0, 0, 0, 0}, {1, 255, 255, 255} } },
    { "black hot", 2, { {0, 255, 255, 255}, {1, 0, 0, 0} } },
    { "arctic", 6, { {0, 0, 0, 40}, {.35f, 0, 60, 160}, {.6f, 80, 160, 230}, {.8f, 200, 230, 255}, {.9f, 255, 200, 60},
                     {1, 255, 120, 0} } },
    { "lava", 5, { {0, 10, 0, 0}, {.35f, 130, 0, 0}, {.6f, 230, 40, 0}, {.8f, 255, 150, 0}, {1, 255, 255, 180} } },
};
#define MAP_COUNT ((int)(sizeof maps / sizeof maps[0]))

const char *palette_name(int index) { return maps[index].name; }

int palette_find(const char *name)
{
    for (int i = 0; i < MAP_COUNT; i++)
        if (!strcasecmp(name, maps[i].name))
            return i;
    return -1;
}

void colorize(const float *temps, int n, int palette, int inverted, unsigned char *rgba)
{
    const struct colour_map *map = &maps[palette];
    float lo = temps[0], hi = temps[0];
    for (int i = 1; i < n; i++) {
        if (temps[i] < lo) lo = temps[i];
        if (temps[i] > hi) hi = temps[i];
    }
    float span = hi - lo > 1e-3f ? hi - lo : 1.0f;
    for (int i = 0; i < n; i++) {
        float p = (temps[i] - lo) / span;
        if (inverted)
            p = 1.0f - p;
        int k = 1;
        while (k < map->count - 1 && p > map->stops[k].pos)
            k++;
        const struct stop *a = &map->stops[k - 1], *b = &map->stops[k];
        float f = (p - a->pos) / (b->pos - a->pos);
        f = f < 0 ? 0 : f > 1 ? 1 : f;
        rgba[4 * i] = (unsigned char)(a->r + (b->r - a->r) * f + 0.5f);
        rgba[4 * i + 1] = (unsigned char)(a->g + (b->g - a->g) * f + 0.5f);
        rgba[4 * i + 2] = (unsigned char)(a->b + (b->b - a->b) * f + 0.5f);
        rgba[4 * i + 3] = 255;
    }
}

JNIEXPORT jobjectArray JNICALL Java_com_zentetor_thermalsdk_image_palettes_PaletteManager_getDefaultPalettesNative(JNIEnv *env,
        jclass cls)
{
    jclass c = get_class(env, C_PALETTE);
    if (!c)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Z)V");
    jobjectArray result = (*env)->NewObjectArray(env, MAP_COUNT, c, NULL);
    for (int i = 0; i < MAP_COUNT; i++) {
        jstring name = (*env)->NewStringUTF(env, maps[i].name);
        jobject p = (*env)->NewObject(env, c, init, name, JNI_FALSE);
        (*env)->SetObjectArrayElement(env, result, i, p);
        (*env)->DeleteLocalRef(env, p);
        (*env)->DeleteLocalRef(env, name);
    }
    return result;
}
