package com.dalnezo.sdk.mgr;

import android.content.Context;

import com.dalnezo.common.utils.SettingSp;

/**
 * Sets up the process-wide modules that later code reads, before anything else runs.
 */
public class ModuleInitializer {

    public static void init(Context context) {
        SettingSp.getInstance().init(context);
    }
}
