/*
 * Routes every static call to the single SdkBridge that init creates. Because bridge stays null
 * until then and each forwarder dereferences it, init must run before any other method here. The
 * activity lifecycle calls map one to one onto bridge methods, with onCreate becoming
 * attachActivity. Banner calls without a gravity default to the bottom of the screen.
 */
package com.meltaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;
import com.meltaro.bridge.BridgeService;
import com.meltaro.bridge.SdkBridge;
import com.meltaro.bridge.SdkBridgeImpl;

import org.json.JSONObject;

/**
 * Static facade the game's activity calls: each call goes to one method of the one SdkBridge,
 * the test-position bridge when test ad positions are enabled.
 */
public class C7SDK {
    /**
     * Null until init runs; a second init replaces it with a fresh bridge.
     */
    private static SdkBridge bridge;

    private C7SDK() {
    }

    /**
     * Called by the Application when the process starts.
     */
    public static void init(Application application) {
        AdConfig.init();
        // AdConfig.init has to come first, because before it the flag still reads false and
        // BridgeService would be picked regardless of Config.
        bridge = AdConfig.isEnableTestAdPosition() ? new SdkBridgeImpl() : new BridgeService();
        bridge.init(application);
    }

    public static void prepareAds(Context context) {
        bridge.prepareAds(context);
    }

    public static void onCreate(Activity activity) {
        bridge.attachActivity(activity);
    }

    public static void showFloatMenu(Activity activity, int y) {
        bridge.showFloatMenu(activity, y);
    }

    public static void onResume(Activity activity) {
        bridge.onResume(activity);
    }

    public static void onPause(Activity activity) {
        bridge.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        bridge.onDestroy(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every banner request from this facade passes 0 as rotateBanner's second argument.
     */
    public static void showBannerAd(int gravity) {
        bridge.rotateBanner(gravity, 0);
    }

    public static void showBannerAd() {
        showBannerAd(Gravity.BOTTOM);
    }

    public static void closeBannerAd() {
        bridge.closeBanner();
    }

    public static void showInterstitialAd(String place) {
        bridge.showInterstitial(place);
    }

    public static void showRewardVideoAd(IRewardVideoAdRewardListener listener) {
        bridge.showRewardVideo(listener);
    }

    public static void exitGame(Activity activity) {
        bridge.exitGame(activity);
    }

    public static JSONObject getAdFrequency() {
        return bridge.getAdFrequency();
    }

    public static void showExtDialog(String type) {
        bridge.showExtDialog(type);
    }

    public static void vibrate(long milliseconds) {
        bridge.vibrate(milliseconds);
    }
}
