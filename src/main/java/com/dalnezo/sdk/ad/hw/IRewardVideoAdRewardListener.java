package com.dalnezo.sdk.ad.hw;

/**
 * One result per shown reward video: whether the reward was earned.
 */
public interface IRewardVideoAdRewardListener {
    void onReward(boolean isReward);
}
