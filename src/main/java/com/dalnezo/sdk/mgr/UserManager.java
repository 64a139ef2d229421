/*
 * Keeps the device identifiers the SDK reports with. init reads the advertising id (OAID) on a
 * background thread and stores it in settings, and getOaid returns that stored value or an empty
 * string. getUid picks a user id from a chain of sources. Code reading the OAID right after init
 * may get an empty string until the thread has finished.
 */
package com.dalnezo.sdk.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;

import java.io.IOException;
import java.util.UUID;

public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {

    }

    public static UserManager getInstance() {
        return instance;
    }

    public String getOaid() {
        return SettingSp.getInstance().getStringValue("user_oaid", "");
    }

    /**
     * Tries, in order, the id saved in settings, the id file, the IMEI and the stored OAID, and
     * returns the first non-empty one. Only a newly generated id is written back, to both the file
     * and settings. An id found in one of the later sources is not saved, so the chain is walked
     * again on every call. Any exception yields undefined.
     */
    public String getUid(Context context) {
        try {
            String uid = SettingSp.getInstance().getStringValue("user_unique_id", "");
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }
            uid = SDKUtils.readUidFromFile(context);
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }
            uid = SDKUtils.getIMEI(context);
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }
            uid = getOaid();
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }

            // A random UUID with its dashes removed, which leaves 32 hex characters.
            uid = UUID.randomUUID().toString().replace("-", "");
            SDKUtils.writeUidToFile(context, uid);
            SettingSp.getInstance().setStringValue("user_unique_id", uid);
            return uid;
        } catch (Exception e) {
            return "undefined";
        }
    }

    public void init(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the calling thread because this lookup can block; an IOException is
                    // only logged and leaves the stored OAID unchanged.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        LogUtil.i("C7SDK@UserManager", "getAdvertisingIdInfo id="+adInfo.getId()+", isLimitAdTrackingEnabled="+adInfo.isLimitAdTrackingEnabled());
                        String oaid=adInfo.getId();
                        // With ad tracking limited the id is all zeros, the same on every device.
                        if (!adInfo.isLimitAdTrackingEnabled()) {
                            SettingSp.getInstance().setStringValue("user_oaid", oaid);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("TAG", "getAdvertisingIdInfo Exception: "+e.toString());
                }
            }
        }.start();
    }
}
