package ymsdk.hms.account.cache;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * The HMS account signed in last (silent sign-in or the sign-in screen), for the whole process.
 */
public class AccountHolder {
    private static final AccountHolder instance = new AccountHolder();

    private AuthAccount authAccount;

    private AccountHolder() {
    }

    public static AccountHolder getInstance() {
        return instance;
    }

    public AuthAccount getAuthAccount() {
        return authAccount;
    }

    public void setAuthAccount(AuthAccount authAccount) {
        this.authAccount = authAccount;
    }
}
