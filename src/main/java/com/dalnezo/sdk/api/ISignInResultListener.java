package com.dalnezo.sdk.api;

/**
 * Result of the sign-in screen (request 3000).
 */
public interface ISignInResultListener {

    void onSuccess();

    void onFailed(String errorMsg);
}
