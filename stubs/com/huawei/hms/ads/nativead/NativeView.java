// Stand-in for Huawei Ads kit (com.huawei.hms.ads.nativead.NativeView): plain replacement so the project's code runs.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds an ad's views; a click on it is the ad's click. */
public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }

    public void setNativeAd(final NativeAd nativeAd) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                nativeAd.click();
            }
        });
    }
}
