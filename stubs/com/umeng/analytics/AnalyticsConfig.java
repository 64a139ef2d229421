// Stand-in for UMeng analytics AnalyticsConfig: plain replacement so the project's code runs.
// It has no app key or channel of its own, so the code's manifest fallback runs.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static String getAppkey(Context context) {
        return null;
    }

    public static String getChannel(Context context) {
        return null;
    }
}
