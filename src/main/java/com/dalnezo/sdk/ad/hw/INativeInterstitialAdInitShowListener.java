package com.dalnezo.sdk.ad.hw;

/**
 * Events of a native interstitial that AdApiImpl loads and shows (after its delay).
 */
public interface INativeInterstitialAdInitShowListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdOpened();

    void onNoAd();
}
