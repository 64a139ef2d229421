// Stand-in for Huawei HMS account kit (com.huawei.hms.support.account.result.AccountAuthResult): plain replacement so the project's code runs.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sign-in result as JSON: {"status":{"statusCode":0},"account":{"displayName":"..."}}; the
 * account is left out when the sign-in failed.
 */
public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult() {
    }

    public AccountAuthResult(Status status, AuthAccount account) {
        this.status = status;
        this.account = account;
    }

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getJSONObject("status").getInt("statusCode"));
        JSONObject accountJson = object.optJSONObject("account");
        // This stub rebuilds the account from displayName alone, unlike HMS, whose AuthAccount
        // also carries fields such as the open ID and union ID.
        account = accountJson == null ? null : new AuthAccount(accountJson.getString("displayName"));
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("status", new JSONObject().put("statusCode", status.getStatusCode()));
        if (account != null) {
            object.put("account", new JSONObject().put("displayName", account.getDisplayName()));
        }
        return object.toString();
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
