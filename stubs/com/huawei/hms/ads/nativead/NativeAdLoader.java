// Stand-in for Huawei Ads kit (com.huawei.hms.ads.nativead.NativeAdLoader): plain replacement so the project's code runs.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/** Delivers one made-up native ad, or fails; callbacks run on the main looper. */
public class NativeAdLoader {
    /** When not 0, the next loadAd fails with this code (then it is reset). */
    public static int nextErrorCode;

    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        final int errorCode = nextErrorCode;
        nextErrorCode = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (errorCode != 0) {
                    adListener.onAdFailed(errorCode);
                } else {
                    loadedListener.onNativeAdLoaded(new NativeAd("华为原生广告", adListener));
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
