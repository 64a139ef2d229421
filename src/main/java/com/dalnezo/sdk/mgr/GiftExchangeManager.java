/*
 * Posts a gift code, with the app's package name and the CP name, to the gift exchange endpoint
 * through VolleyUtils and turns the reply into one callback on the listener. The reply is read as
 * a BaseResponse envelope, and only a 200 envelope with non-empty data is decoded and parsed into
 * a gift. Every other outcome reaches onFailure with a code and a message. The class is one
 * eagerly created instance that keeps no state between calls.
 */
package com.dalnezo.sdk.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponse;
import com.dalnezo.sdk.api.BaseResponseListener;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Exchanges a gift code with the back end for this app and CP.
 */
public class GiftExchangeManager {

    /**
     * Created when the class loads, so getInstance needs no locking and cannot return null.
     */
    private static final GiftExchangeManager instance = new GiftExchangeManager();

    private GiftExchangeManager() {
    }

    public static GiftExchangeManager getInstance() {
        return instance;
    }

    /**
     * Envelope code 200 gives the decoded gift; any other code is passed on with the server's
     * message; transport errors (no network included) and unreadable answers give 500.
     */
    public void exchangeGift(Context context, String cpName, String giftCode, final GiftExchangeListener listener) {
        // A put that throws is only logged, so the request still goes out with whichever fields
        // were set before it.
        JSONObject body = new JSONObject();
        try {
            body.put("apkName", SDKUtils.getPackageName(context));
            body.put("cpName", cpName);
            body.put("giftCode", giftCode);
        } catch (Exception e) {
            LogUtil.e("C7SDK@GiftExchangeManager", e.getMessage());
        }
        // Each path through the two callbacks below ends in exactly one listener call.
        VolleyUtils.doPost(context, "https://api.example/adview-api/gift/exchange", body, new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse apiResponse = BaseResponse.createAPIResult(response);
                // A null envelope is reported as 500 before getCode could be called on it.
                if (apiResponse == null) {
                    listener.onFailure(500, "apiResponse is null");
                    return;
                }
                if (apiResponse.getCode() != 200) {
                    listener.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    return;
                }
                // A 200 envelope with missing or empty data is still a failure, reported as 500.
                if (TextUtils.isEmpty(apiResponse.getData())) {
                    listener.onFailure(500, "data is null");
                    return;
                }
                JSONObject gift;
                try {
                    // The envelope's data field is URL-encoded JSON.
                    gift = new JSONObject(URLDecoder.decode(apiResponse.getData(), "utf-8"));
                } catch (Exception e) {
                    listener.onFailure(500, e.getMessage());
                    return;
                }
                // optString gives "" for a missing key, so a gift lacking a field still succeeds
                // with an empty value for it.
                listener.onSuccess(gift.optString("giftCode"), gift.optString("giftName"), gift.optString("giftContent"));
            }

            @Override
            public void onFailure(String errorMessage) {
                // The transport error carries no status code, so every such failure reaches the
                // listener as 500 with the raw message.
                LogUtil.e("C7SDK@GiftExchangeManager", "exchangeGift onFailure: " + errorMessage);
                listener.onFailure(500, errorMessage);
            }
        });
    }
}
