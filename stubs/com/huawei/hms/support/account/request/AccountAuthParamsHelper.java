// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.request.AccountAuthParamsHelper): plain replacement so the project's code runs.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams createParams() {
        return params;
    }
}
