package com.dalnezo.sdk.ad.hw;

/**
 * Events of showing a reward video; onRewarded comes before onRewardAdClosed when earned, onNoAd when none was loaded.
 */
public interface IRewardVideoAdShowListener {
    void onNoAd();

    void onRewardAdClosed();

    void onRewardAdFailedToShow(int errorCode);

    void onRewardAdOpened();

    void onRewarded();
}
