// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.request.AccountAuthParams): plain replacement so the project's code runs.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
