package com.dalnezo.sdk.api;

/**
 * Told when the Home key is pressed.
 */
public interface IHomeReceiverListener {

    void onHomeKey();
}
