// Stand-in for Huawei HMS base (com.huawei.hms.support.api.client.Status): plain replacement so the project's code runs.
package com.huawei.hms.support.api.client;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
