// Stand-in for Huawei Ads kit (com.huawei.openalliance.ad.inter.HiAd): plain replacement so the project's code runs.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    /** The stand-in ads are not personalised, so the switch changes nothing. */
    public void enableUserInfo(boolean enable) {
    }
}
