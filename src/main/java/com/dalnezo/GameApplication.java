package com.dalnezo;

import android.app.Application;

import com.meltaro.C7SDK;

/**
 * Hands the process to the SDK as soon as it starts.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        C7SDK.init(this);
    }
}
