/*
 * Holds game and ad-network settings in static fields that init copies from Config, while ad
 * position ids and the native banner height are read from Config on each call. Getters for the
 * copied values return Java defaults (false, 0, null) until init has run, which is why C7SDK.init
 * calls it before anything else. No code here writes bannerRefreshEnabled after its initializer.
 */
package com.meltaro;

import android.content.Context;

import com.dalnezo.Config;

/**
 * Ad and game settings read from Config. init() copies them in at process start; the getters
 * answer from the copy.
 */
public class AdConfig {
    private static boolean enableLog;
    private static boolean enableTestAdPosition;
    private static int screenOrientation;
    private static String splashNextActivity;
    private static String appId;
    private static String appKey;
    private static String gameCp;
    private static boolean enableAdManager;
    /**
     * Starts true and no method here changes it, so isBannerRefreshEnabled always returns true.
     */
    private static boolean bannerRefreshEnabled = true;

    /**
     * Must run before any getter for a copied field is trusted; calling it again simply re-reads
     * Config.
     */
    public static void init() {
        enableLog = Config.GameParam.ENABLE_LOG;
        enableTestAdPosition = Config.GameParam.ENABLE_TEST_AD_POSITION;
        screenOrientation = Config.GameParam.SCREEN_ORIENTATION;
        splashNextActivity = Config.GameParam.SPLASH_NEXT_ACTIVITY;
        appId = Config.UnionParam.APP_ID;
        appKey = Config.UnionParam.APP_KEY;
        gameCp = Config.UnionParam.GAME_CP;
        enableAdManager = Config.UnionParam.ENABLE_AD_MANAGER;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static boolean isEnableTestAdPosition() {
        return enableTestAdPosition;
    }

    public static boolean isEnableAdManager() {
        return enableAdManager;
    }

    public static boolean isBannerRefreshEnabled() {
        return bannerRefreshEnabled;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public static String getSplashNextActivity() {
        return splashNextActivity;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getGameCp() {
        return gameCp;
    }

    /**
     * Position ids come straight from Config, so unlike the copied settings they are valid even
     * before init.
     */
    public static String getSplashPosId() {
        return Config.AdsParam.SPLASH_POS_ID;
    }

    public static String getBannerPosId() {
        return Config.AdsParam.BANNER_POS_ID;
    }

    public static String getNativeBannerPosId() {
        return Config.AdsParam.NATIVE_BANNER_POS_ID;
    }

    public static String getNativeInterstitialPosId() {
        return Config.AdsParam.NATIVE_INTERSTITIAL_POS_ID;
    }

    public static String getInterstitialPosId() {
        return Config.AdsParam.INTERSTITIAL_IMAGE_POS_ID;
    }

    public static String getInterstitialVideoPosId() {
        return Config.AdsParam.INTERSTITIAL_VIDEO_POS_ID;
    }

    public static String getRewardVideoPosId() {
        return Config.AdsParam.REWARD_VIDEO_POS_ID;
    }

    /**
     * NATIVE_BANNER_HEIGHT is a share of the screen height in percent; for example, 12 on a
     * 1920 px high screen gives 230 px.
     */
    public static int getNativeBannerHeight(Context context) {
        // Multiplying before dividing keeps the share from rounding to zero: 2400 * 10 / 100 gives
        // 240, whereas 10 / 100 first would give 0.
        return context.getResources().getDisplayMetrics().heightPixels * Config.AdsParam.NATIVE_BANNER_HEIGHT / 100;
    }
}
