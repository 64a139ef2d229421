// Stand-in for Huawei HMS JOS (com.huawei.hms.jos.JosApps): plain replacement so the project's code runs.
package com.huawei.hms.jos;

import android.content.Context;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Context context) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
