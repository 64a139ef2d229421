package com.dalnezo.pay;

/**
 * Outcome of a payment started with PayApi.onPay.
 */
public interface PayCallback {

    void onPaySuccess(OrderInfo order);

    void onPayFail(OrderInfo order, int code, String msg);
}
