// Stand-in for Huawei Ads kit (com.huawei.hms.ads.splash.SplashAdDisplayListener): plain replacement so the project's code runs.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
