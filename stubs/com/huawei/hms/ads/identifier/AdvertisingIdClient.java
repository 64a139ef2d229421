// Stand-in for Huawei Ads identifier (com.huawei.hms.ads.identifier.AdvertisingIdClient): plain replacement so the project's code runs.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    /** The device's "limit ad tracking" setting; then the OAID is all zeros. */
    public static boolean limitAdTracking;

    /** A made-up OAID, the same on every call for one app. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = limitAdTracking ? new UUID(0, 0).toString()
                : UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        return new Info(id, limitAdTracking);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
