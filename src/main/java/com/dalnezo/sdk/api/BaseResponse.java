package com.dalnezo.sdk.api;

import org.json.JSONObject;

/**
 * The back end's envelope {"code":200,"message":"...","data":"<URL-encoded JSON text>"}.
 */
public class BaseResponse {

    private int code;
    private String message;
    private String data;

    /**
     * Returns null when the text is not a JSON envelope.
     */
    public static BaseResponse createAPIResult(String json) {
        try {
            return createAPIResult(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the object is null or has no integer code.
     */
    public static BaseResponse createAPIResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            BaseResponse result = new BaseResponse();
            result.code = json.getInt("code");
            result.message = json.optString("message", "");
            result.data = json.isNull("data") ? null : json.optString("data");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
