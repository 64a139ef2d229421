// Stand-in for Huawei Ads kit (com.huawei.hms.ads.reward.Reward): plain replacement so the project's code runs.
package com.huawei.hms.ads.reward;

public class Reward {
}
