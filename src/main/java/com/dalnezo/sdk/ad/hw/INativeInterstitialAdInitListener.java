package com.dalnezo.sdk.ad.hw;

/**
 * Events of a NativeInterstitialAd: loaded after load(), opened after show(), closed after close().
 */
public interface INativeInterstitialAdInitListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdOpened();
}
