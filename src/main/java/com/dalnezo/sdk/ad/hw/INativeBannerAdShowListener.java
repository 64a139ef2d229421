package com.dalnezo.sdk.ad.hw;

/**
 * Events of a NativeBannerAd: loaded, then showed; onNoAd when nothing was there to fill the slot.
 */
public interface INativeBannerAdShowListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdShowed();

    void onNoAd();
}
