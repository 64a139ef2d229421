// Stand-in for Huawei HMS base (com.huawei.hms.api.HuaweiMobileServicesUtil): plain replacement so the project's code runs.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    /** Nothing to bind to here: there is no HMS Core to talk to. */
    public static void setApplication(Application application) {
    }
}
