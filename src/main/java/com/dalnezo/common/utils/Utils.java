/*
 * Reads device details from android.os.Build and the screen size from the context's display
 * metrics.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device details for the event log.
 */
public class Utils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        // Measured in pixels for the current configuration, so width and height swap when the
        // orientation changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
