/*
 * Routes SDK log messages to a Logger installed through setLogger or, while none is installed, to
 * native logging functions; level queries and changes follow the same choice. Every message method
 * returns silently when the tag or the message is null. entry and exit log at debug level with an
 * entry or exit marker put in front of the message, and bytesToHex formats byte arrays as
 * uppercase hex for log text.
 */
package com.zentetor.thermalsdk.log;

public final class ThermalLog {

    /**
     * Controls the logging level within the SDK. The higher the <i>LogLevel</i> is,
     * the more verbose the logging data will be, i.e. enabling DEBUG level will also log
     * WARNING and ERROR level messages.
     */
    public enum LogLevel {
        NONE,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE
    }

    /**
     * Lookup table for bytesToHex, where each 4-bit value indexes its hex digit.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    private static final String TAG_ENTRY = "[>] ";
    private static final String TAG_EXIT = "[<] ";
    /**
     * Shared static backend choice: null means all calls go to the native functions.
     */
    private static Logger logger = null;

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF stops sign
     * extension: the byte -1 becomes 255, giving 15 and 15, which is "FF", and 0x1A gives "1A". An
     * empty array gives an empty string, and a null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static void d(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.debug(TAG, msg);
        } else {
            nativeDebug(TAG, msg);
        }
    }

    /**
     * Sets NONE on whichever backend is active, the same as setLogLevel(NONE).
     */
    @Deprecated
    public static void disableLogging() {
        if (logger != null) {
            logger.setLogLevel(LogLevel.NONE);
        } else {
            nativeSetLogLevel(LogLevel.NONE);
        }
    }

    public static void e(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.error(TAG, msg);
        } else {
            nativeError(TAG, msg);
        }
    }

    /**
     * Sets DEBUG rather than VERBOSE, so by the level order verbose messages are not enabled this
     * way.
     */
    @Deprecated
    public static void enableLogging() {
        if (logger != null) {
            logger.setLogLevel(LogLevel.DEBUG);
        } else {
            nativeSetLogLevel(LogLevel.DEBUG);
        }
    }

    /**
     * Logged at debug level with the entry marker, so it shows only when debug logging is on in
     * the active backend.
     */
    public static void entry(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.debug(TAG, TAG_ENTRY + msg);
        } else {
            nativeDebug(TAG, TAG_ENTRY + msg);
        }
    }

    public static void exit(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.debug(TAG, TAG_EXIT + msg);
        } else {
            nativeDebug(TAG, TAG_EXIT + msg);
        }
    }

    public static LogLevel getLogLevel() {
        if (logger != null) {
            return logger.getLogLevel();
        } else {
            return nativeGetLogLevel();
        }
    }

    public static void i(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.info(TAG, msg);
        } else {
            nativeInfo(TAG, msg);
        }
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * With an installed logger the answer is the logger's own. Otherwise any native level other
     * than NONE counts as enabled.
     */
    public static boolean logEnabled() {
        if (logger != null) {
            return logger.logEnabled();
        } else {
            return nativeGetLogLevel() != LogLevel.NONE;
        }
    }

    public static void setLogLevel(LogLevel level) {
        if (logger != null) {
            logger.setLogLevel(level);
        } else {
            nativeSetLogLevel(level);
        }
    }

    /**
     * Passing null sends all later calls back to the native path. The field is replaced without
     * synchronization.
     */
    private static void setLogger(Logger logger) {
        ThermalLog.logger = logger;
    }

    public static void v(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.verbose(TAG, msg);
        } else {
            nativeVerbose(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (isNull(TAG) || isNull(msg)) {
            return;
        }
        if (logger != null) {
            logger.warning(TAG, msg);
        } else {
            nativeWarning(TAG, msg);
        }
    }

    private static native void nativeDebug(String TAG, String msg);

    private static native void nativeError(String TAG, String msg);

    private static native LogLevel nativeGetLogLevel();

    private static native void nativeInfo(String TAG, String msg);

    private static native void nativeSetLogLevel(LogLevel level);

    private static native void nativeVerbose(String TAG, String msg);

    private static native void nativeWarning(String TAG, String msg);

    /**
     * Replacement backend: it receives each message at its level and owns the log level, so
     * ThermalLog does no level filtering of its own when a logger is installed.
     */
    public interface Logger {
        LogLevel getLogLevel();

        void debug(String TAG, String msg);

        void error(String TAG, String msg);

        void info(String TAG, String msg);

        void warning(String TAG, String msg);

        boolean logEnabled();

        void verbose(String TAG, String msg);

        void setLogLevel(LogLevel level);
    }
}
