package com.dalnezo.sdk.api;

/**
 * Told whether the under-age protection applies right now.
 */
public interface UnderageSafeListener {

    void onEnableSafe(boolean enable);
}
