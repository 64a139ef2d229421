package com.dalnezo.pay;

/**
 * Outcome read from the billing screen's activity result.
 */
public interface PayResultCallback {

    void onPaySuccess();

    void onPayFail(int code, String msg);
}
