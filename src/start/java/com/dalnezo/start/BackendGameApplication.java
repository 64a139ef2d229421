package com.dalnezo.start;

import android.Manifest;

import com.dalnezo.GameApplication;
import com.dalnezo.backend.BackendServer;

import java.io.IOException;

import org.robolectric.Shadows;

/**
 * The app's Application with the back-end stand-in started first, so the process-start
 * requests reach it, and the manifest's install-time permissions granted, as Android grants
 * them. Named in robolectric.properties for the start and the tests.
 */
public class BackendGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        try {
            BackendServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
