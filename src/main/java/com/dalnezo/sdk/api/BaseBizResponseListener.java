package com.dalnezo.sdk.api;

/**
 * Typed result of a back-end call: the parsed business object, or a code and message.
 */
public interface BaseBizResponseListener<T> {

    void onSuccess(T response);

    void onFailure(int code, String msg);
}
