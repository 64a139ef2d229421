package com.dalnezo.sdk.api;

import org.json.JSONObject;

/**
 * Raw result of an HTTP call: the response JSON, or the error text.
 */
public interface BaseResponseListener {

    void onSuccess(JSONObject response);

    void onFailure(String errorMessage);
}
