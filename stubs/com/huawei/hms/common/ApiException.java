// Stand-in for Huawei HMS base (com.huawei.hms.common.ApiException): plain replacement so the project's code runs.
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": HMS request failed");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
