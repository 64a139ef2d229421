// Stand-in for Huawei Ads kit (com.huawei.hms.ads.nativead.NativeAd): plain replacement so the project's code runs.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;

public class NativeAd {
    private final String title;
    private AdListener adListener;

    NativeAd(String title, AdListener adListener) {
        this.title = title;
        this.adListener = adListener;
    }

    public String getTitle() {
        return title;
    }

    /** Reached from a click on the NativeView showing this ad. */
    void click() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void destroy() {
        adListener = null;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
