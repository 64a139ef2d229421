package com.dalnezo.pay;

import java.util.List;

/**
 * Paid orders that were never confirmed delivered (empty when there are none).
 */
public interface PayQueryMissOrderListener {

    void onQueryMissOrder(List<OrderInfo> paidOrders);
}
