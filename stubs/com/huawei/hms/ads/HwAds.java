// Stand-in for Huawei Ads kit (com.huawei.hms.ads.HwAds): plain replacement so the project's code runs.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    /** The stand-in ads need no set-up. */
    public static void init(Context context) {
    }
}
