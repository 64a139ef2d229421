/*
 * Checks the bridge's gift-code exchange against the local BackendServer, the pay hand-off answers
 * and the vibration durations. Exchange answers come back on another thread, so exchange runs the
 * main looper through AppRun.until until a listener callback has fired. The pay calls, by
 * contrast, answer before the assertion with no looper run.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.dalnezo.activity.YMBridgeActivity;
import com.dalnezo.backend.BackendServer;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.pay.PayResultCallback;
import com.dalnezo.sdk.mgr.GiftExchangeListener;
import com.meltaro.bridge.BridgeService;
import com.meltaro.bridge.SdkBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gift exchange, the pay hand-off and vibration. */
@RunWith(RobolectricTestRunner.class)
public class GiftPayTest {

    /**
     * The one-element array lets the anonymous listener hand back its answer. Success is formatted
     * as "code name content" and failure as "code msg", and until fails after 10 seconds if
     * neither callback fires.
     */
    private static String exchange(String giftCode) {
        String[] answer = new String[1];
        new BridgeService().requestGiftExchange(RuntimeEnvironment.getApplication(), giftCode, new GiftExchangeListener() {
            @Override
            public void onSuccess(String code, String name, String content) {
                answer[0] = code + " " + name + " " + content;
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        AppRun.until(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void giftExchangeReportsTheGiftOfAKnownCode() {
        assertEquals("VIP888 新手礼包 金币x1000", exchange("VIP888"));
    }

    @Test
    public void giftExchangeReportsAnUnknownCodeAndNoNetworkAsFailures() throws Exception {
        assertEquals("404 兑换码无效", exchange("NOSUCHCODE"));
        // With the backend stopped, the exchange fails with code 500. The finally block restarts
        // it so later tests still have a backend.
        BackendServer.stop();
        try {
            assertTrue(exchange("VIP888").startsWith("500 "));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void payAnswersUnpaidAndNoMissedOrdersThroughTheBridge() {
        Activity activity = AppRun.game().get();
        SdkBridge bridge = new BridgeService();
        List<String> answers = new ArrayList<>();
        bridge.onPay(activity, new OrderInfo("order1", "coins60", "金币x60", 600), new PayCallback() {
            @Override
            public void onPaySuccess(OrderInfo order) {
                answers.add("paid " + order.getOrderId());
            }

            @Override
            public void onPayFail(OrderInfo order, int code, String msg) {
                answers.add(order.getOrderId() + " " + code + " " + msg);
            }
        });
        // Request code 1001 with RESULT_OK and null data still ends in failure code 1 with
        // "unpaid".
        bridge.onPayResult(activity, 1001, Activity.RESULT_OK, null, new PayResultCallback() {
            @Override
            public void onPaySuccess() {
                answers.add("paid");
            }

            @Override
            public void onPayFail(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        bridge.onPaySendOk(activity, "order1");
        bridge.onQueryMissOrder(activity, new PayQueryMissOrderListener() {
            @Override
            public void onQueryMissOrder(List<OrderInfo> paidOrders) {
                answers.add("missed " + paidOrders.size());
            }
        });
        // The answers are checked with no looper run, so every callback has already fired, in call
        // order. onPaySendOk adds no entry.
        assertEquals(Arrays.asList("order1 1 unpaid", "1 unpaid", "missed 0"), answers);
    }

    @Test
    public void vibrateShortAndLongRunTheVibrator() {
        AppRun.game();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        YMBridgeActivity.vibrateShort();
        // vibrateShort runs the vibrator for 15 ms and vibrateLong for 400 ms.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        YMBridgeActivity.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }
}
