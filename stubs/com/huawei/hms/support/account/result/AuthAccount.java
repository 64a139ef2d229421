// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.result.AuthAccount): plain replacement so the project's code runs.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String displayName;

    public AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
