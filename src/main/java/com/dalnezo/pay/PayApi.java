package com.dalnezo.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * The billing channel: starts a payment, reads its result, confirms delivery and finds paid
 * orders that were never delivered.
 */
public interface PayApi {

    void onPay(Activity activity, OrderInfo order, PayCallback callback);

    void onPayResult(Activity activity, int requestCode, int resultCode, Intent data, PayResultCallback callback);

    void onPaySendOk(Activity activity, String orderId);

    void onQueryMissOrder(Activity activity, PayQueryMissOrderListener listener);
}
