/*
 * Stand-in for the billing channel (no payment SDK in this build): plain replacement so the
 * project's code runs. Every order answers UNPAID; only a test's own call to setPaidForTest
 * may change that. Nothing in the app's code calls it.
 */
package com.dalnezo.pay;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PayApiImpl implements PayApi {

    public static final int CODE_UNPAID = 1;
    public static final String MSG_UNPAID = "unpaid";

    private static boolean paid;

    /** Tests only. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    @Override
    public void onPay(Activity activity, OrderInfo order, PayCallback callback) {
        if (paid) {
            callback.onPaySuccess(order);
        } else {
            callback.onPayFail(order, CODE_UNPAID, MSG_UNPAID);
        }
    }

    @Override
    public void onPayResult(Activity activity, int requestCode, int resultCode, Intent data, PayResultCallback callback) {
        if (paid) {
            callback.onPaySuccess();
        } else {
            callback.onPayFail(CODE_UNPAID, MSG_UNPAID);
        }
    }

    @Override
    public void onPaySendOk(Activity activity, String orderId) {
    }

    @Override
    public void onQueryMissOrder(Activity activity, PayQueryMissOrderListener listener) {
        listener.onQueryMissOrder(new ArrayList<OrderInfo>());
    }
}
