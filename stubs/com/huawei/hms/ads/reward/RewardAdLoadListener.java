// Stand-in for Huawei Ads kit (com.huawei.hms.ads.reward.RewardAdLoadListener): plain replacement so the project's code runs.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
