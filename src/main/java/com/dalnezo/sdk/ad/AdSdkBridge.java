package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.sdk.ad.hw.IBannerAdListener;
import com.dalnezo.sdk.ad.hw.IInterstitialImageAdShowListener;
import com.dalnezo.sdk.ad.hw.IInterstitialVideoAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeBannerAdShowListener;
import com.dalnezo.sdk.ad.hw.INativeInterstitialAdInitShowListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdInitListener;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdShowListener;
import com.dalnezo.sdk.api.IGetCurrentPlayerListener;
import com.dalnezo.sdk.api.IHmsInitListener;
import com.dalnezo.sdk.api.IHomeReceiverListener;
import com.dalnezo.sdk.api.ILoginListener;
import com.dalnezo.sdk.api.ISignInResultListener;
import com.dalnezo.sdk.mgr.GiftExchangeListener;

/**
 * Contract between the game-facing SDK and one ad and account back end. Every ad, login, and
 * lifecycle call is routed through it.
 */
public interface AdSdkBridge {
    void clearAds(Context context);
    void exchangeGift(Context context, String orderId, GiftExchangeListener listener);
    void getCurrentPlayer(Activity activity, IGetCurrentPlayerListener listener);
    Intent getSignInIntent2(Activity activity);
    void handleSignInResult(Intent data, ISignInResultListener listener);

    void init3(Application application, YmInitParam curInitParam);
    void initHms(Activity activity, IHmsInitListener listener);
    void initRewardVideo(Activity activity, String adId, IRewardVideoAdInitListener adInitListener);
    void login(Activity activity, ILoginListener loginListener);
    /**
     * Pass through the host Activity's result, so sign-in intents started via getSignInIntent2 can
     * be resolved in handleSignInResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed(Activity activity);
    /**
     * These lifecycle hooks mirror the host Activity's callbacks of the same names and take that
     * Activity.
     */
    void onCreate(Activity activity);
    void onPause(Activity activity);
    void onRestart(Activity activity);
    void onStart(Activity activity);
    void onStop(Activity activity);

    void pause();
    void prepareAds(Context context);
    void recordEvent(Context context, String commitId, String playerId);
    void registerHomeReceiver(Context context, IHomeReceiverListener homeReceiverListener);
    void releaseAds(Context context);

    void setAdVolume(Activity activity, float volume);
    void setUserId(String userId);

    void setupAds(Context context);

    /**
     * Width and height give the banner size requested by the caller.
     */
    void showBanner(Activity activity, String adId, int windth, int height, IBannerAdListener adListener);
    void showInterstitialImage(Activity activity, String adId, IInterstitialImageAdShowListener adListener);
    void showInterstitialVideo(Activity activity, String adId, IInterstitialVideoAdShowListener adListener);
    void showNativeBanner(Activity activity, String adId, int windth, int height, INativeBannerAdShowListener adListener);
    /**
     * startAutoPlayTime is passed through with the ad request as a long.
     */
    void showNativeInterstitial(Activity activity, String adId, long startAutoPlayTime, INativeInterstitialAdInitShowListener adListener);
    void showRewardVideo(Activity activity, IRewardVideoAdShowListener adListener);

    /**
     * Supplies a Context to the implementation separately from init3 and initHms.
     */
    void attachContext(Context context);

    void resume();
}
