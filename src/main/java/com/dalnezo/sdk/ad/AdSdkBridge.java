/*
 * Declares the operations a host app calls on an implementation that handles setup, player
 * sign-in, ads and extra UI. Setup covers init, initHms and attaching or detaching a Context, ads
 * run from banners through interstitials to reward video, and extras include float windows,
 * dialogs, update checks, gift exchange and event recording. Most asynchronous results come back
 * through the listener passed with each call.
 */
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

public interface AdSdkBridge {
    /**
     * Paired with detachActivity; both take a plain Context rather than an Activity.
     */
    void attachActivity(Context context);
    void exchangeGift(Context context, String giftCode, GiftExchangeListener listener);
    void getCurrentPlayer(Activity activity, IGetCurrentPlayerListener listener);
    Intent getSignInIntent(Activity activity);
    /**
     * Takes the Intent the host received back for the sign-in started from getSignInIntent, and
     * reports through the listener.
     */
    void handleSignInResult(Intent data, ISignInResultListener listener);

    void init(Application application, YmInitParam initParam);
    void initHms(Activity activity, IHmsInitListener listener);
    /**
     * Sets up a reward video for the given ad id ahead of showRewardVideo.
     */
    void initRewardVideo(Activity activity, String adId, IRewardVideoAdInitListener adInitListener);
    void login(Activity activity, ILoginListener loginListener);
    /**
     * Pass through the host Activity's result, so sign-in intents started via getSignInIntent can
     * be resolved in handleSignInResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void closeNativeBanner(Activity activity);
    void showExitDialog(Activity activity);
    void checkAppUpdate(Activity activity);
    void showFloatWindow(Activity activity);
    void hideFloatWindow(Activity activity);
    void closeTemplateBanner(Activity activity);

    /**
     * Takes no Activity or id, unlike the show methods, and is paired with showBanners.
     */
    void hideBanners();
    /**
     * Paired with releaseAds, both keyed only by a Context.
     */
    void prepareAds(Context context);
    void recordEvent(Context context, String eventId, String eventLabel);
    void registerHomeReceiver(Context context, IHomeReceiverListener homeReceiverListener);
    void releaseAds(Context context);

    void showFloatMenu(Activity activity, float y);
    void showExtDialog(String type);

    void detachActivity(Context context);

    /**
     * gravity gives the banner's vertical place; marginLeft, when above zero, its left margin.
     */
    void showBanner(Activity activity, String adId, int gravity, int marginLeft, IBannerAdListener adListener);
    void showInterstitialImage(Activity activity, String adId, IInterstitialImageAdShowListener adListener);
    void showInterstitialVideo(Activity activity, String adId, IInterstitialVideoAdShowListener adListener);
    void showNativeBanner(Activity activity, String adId, int gravity, int height, INativeBannerAdShowListener adListener);
    /**
     * delay, when above zero, is how long the loaded ad waits before it shows.
     */
    void showNativeInterstitial(Activity activity, String adId, long delay, INativeInterstitialAdInitShowListener adListener);
    /**
     * Unlike the other show methods it takes no ad id.
     */
    void showRewardVideo(Activity activity, IRewardVideoAdShowListener adListener);

    /**
     * Supplies a Context to the implementation separately from init and initHms.
     */
    void attachContext(Context context);

    void showBanners();
}
