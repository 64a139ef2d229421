package com.dalnezo.sdk.ad.hw;

/**
 * Events of an image interstitial that AdApiImpl loads and shows at once; onNoAd when it loaded without an ad to show.
 */
public interface IInterstitialImageAdShowListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdOpened();

    void onNoAd();
}
