package com.dalnezo.sdk.ad.hw;

/**
 * Result of preloading a reward video.
 */
public interface IRewardVideoAdInitListener {
    void onRewardAdFailedToLoad(int errorCode);

    void onRewardedLoaded();
}
