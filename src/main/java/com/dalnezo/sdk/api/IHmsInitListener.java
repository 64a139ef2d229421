package com.dalnezo.sdk.api;

/**
 * Result of the HMS games init, and the anti-addiction exit it may ask for later.
 */
public interface IHmsInitListener {

    void onSuccess();

    void onFailure(int errorCode, String errorMsg);

    void onAntiAddictionCallback();
}
