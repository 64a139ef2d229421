package com.dalnezo.start;

import com.dalnezo.GameApplication;
import com.dalnezo.backend.BackendServer;

import java.io.IOException;

/**
 * The app's Application with the back-end stand-in started first, so the process-start
 * requests reach it. Named in robolectric.properties for the start and the tests.
 */
public class BackendGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        try {
            BackendServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
