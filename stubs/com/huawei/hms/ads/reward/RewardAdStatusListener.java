// Stand-in for Huawei Ads kit (com.huawei.hms.ads.reward.RewardAdStatusListener): plain replacement so the project's code runs.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdOpened() {
    }

    public void onRewarded(Reward reward) {
    }
}
