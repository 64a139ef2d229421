package com.dalnezo.sdk.ad.hw;

/**
 * Events of a template banner (BannerView) shown by AdApiImpl.showBanner.
 */
public interface IBannerAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(int errorCode);

    void onAdLeave();

    void onAdLoaded();

    void onAdOpened();
}
