package com.dalnezo.sdk.ad.hw;

/**
 * Events of a video interstitial that AdApiImpl loads and shows at once; onNoAd when it loaded without an ad to show.
 */
public interface IInterstitialVideoAdShowListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdOpened();

    void onNoAd();
}
