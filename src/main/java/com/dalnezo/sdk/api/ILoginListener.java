package com.dalnezo.sdk.api;

/**
 * Result of the silent sign-in.
 */
public interface ILoginListener {

    void onSuccess();

    void onFailure(Exception e);
}
