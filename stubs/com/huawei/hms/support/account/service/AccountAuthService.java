// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.service.AccountAuthService): plain replacement so the project's code runs.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

/** Signs in the stand-in account. */
public class AccountAuthService {
    /** When not 0, the next silentSignIn fails with ApiException(this code) (then it is reset). */
    public static int nextErrorCode;

    static final String DISPLAY_NAME = "华为玩家";

    /**
     * There is no HMS sign-in screen: the intent already carries, in the extra
     * "HUAWEIID_SIGNIN_RESULT", the successful result that screen would return.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.huawei.hms.account.SIGN_IN");
        try {
            intent.putExtra("HUAWEIID_SIGNIN_RESULT", new AccountAuthResult(new Status(0), new AuthAccount(DISPLAY_NAME)).toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return intent;
    }

    public Task<AuthAccount> silentSignIn() {
        int errorCode = nextErrorCode;
        nextErrorCode = 0;
        if (errorCode != 0) {
            return Task.forException(new ApiException(errorCode));
        }
        return Task.forResult(new AuthAccount(DISPLAY_NAME));
    }
}
