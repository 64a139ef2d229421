package com.dalnezo.common.utils;

import android.util.Log;

/**
 * Log switch: i only while IS_DEBUG is on, e always.
 */
public class LogUtil {
    public static boolean IS_DEBUG = false;

    public static void i(String tag, String msg) {
        if (IS_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        // Callers pass exception messages, which may be null; Log rejects a null message.
        Log.e(tag, String.valueOf(msg));
    }
}
