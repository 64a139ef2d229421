// Stand-in for Huawei HMS JOS (com.huawei.hms.jos.JosAppsClient): plain replacement so the project's code runs.
package com.huawei.hms.jos;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {
    /** When not 0, the next init fails with ApiException(this code) (then it is reset). */
    public static int nextErrorCode;

    private static AntiAddictionCallback antiAddictionCallback;

    public Task<Void> init(AppParams appParams) {
        antiAddictionCallback = appParams.antiAddictionCallback;
        int errorCode = nextErrorCode;
        nextErrorCode = 0;
        if (errorCode != 0) {
            return Task.forException(new ApiException(errorCode));
        }
        return Task.forResult(null);
    }

    /** The anti-addiction system ending play: calls the callback given to the last init. */
    public static void antiAddictionExit() {
        final AntiAddictionCallback callback = antiAddictionCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onExit();
                }
            });
        }
    }
}
