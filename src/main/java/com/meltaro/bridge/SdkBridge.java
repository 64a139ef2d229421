/*
 * Declares the calls a game makes into an ad and payment SDK: app and activity lifecycle hooks,
 * banner, interstitial and reward video display, ad frequencies, payment and missed-order queries,
 * gift codes, extra events and vibration.
 */
package com.meltaro.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.pay.PayResultCallback;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;
import com.dalnezo.sdk.mgr.GiftExchangeListener;

import org.json.JSONObject;

public interface SdkBridge {

    int getPlatformId();

    void prepareAds(Context applicationContext);

    void showExtDialog(String type);

    void exitGame(Activity activity);

    void showFloatMenu(Activity activity, float y);

    void requestGiftExchange(Context applicationContext, String giftCode, GiftExchangeListener listener);

    void onExtraEvent(Context context, String action, String payload);


    void init(Application app);

    void attachActivity(Activity activity);

    void   onResume(Context context);
    /**
     * Returns ad frequencies as a JSON object; which keys it holds is left to the implementation.
     */
    JSONObject  getAdFrequency();
    void   onDestroy(Context context);
    void   onPause(Context context);

    void  closeBanner();





    /**
     * align and offsetY place the banner, and each implementation decides how it reads them.
     */
    void rotateBanner(int align,int offsetY);

    void showInterstitial(String scene);
    /**
     * The listener learns through onReward whether a reward was earned.
     */
    void showRewardVideo(IRewardVideoAdRewardListener listen);


    //============================ `支付回调` 包括支付和查单 ===============================
    void onPay(Activity ctx, OrderInfo order, PayCallback callback);
    /**
     * Takes the same request code, result code and Intent as an activity result, plus a callback
     * for the pay outcome.
     */
    void onPayResult(Activity act, int reqCode, int resultCode, Intent data, PayResultCallback callback);
    void onPaySendOk(Activity act, String orderId);
    void onQueryMissOrder(Activity act, PayQueryMissOrderListener listener);


    void vibrate(long milliseconds);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
