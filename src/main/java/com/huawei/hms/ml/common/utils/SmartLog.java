package com.huawei.hms.ml.common.utils;

import android.util.Log;

/**
 * Logging front end of the SDK and its plugins, written through android.util.Log.
 */
public final class SmartLog {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private SmartLog() {
    }

    /**
     * Logs a message at info level.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs a message at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs a message at warning level.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Logs a message at error level.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs a message and the throwable that caused it at error level.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        // The throwable's stack trace is logged with the message.
        Log.e(tag, msg, throwable);
    }
}
