package com.dalnezo.pay;

/**
 * One order of the game: its id, the product and the amount in cents.
 */
public class OrderInfo {

    private final String orderId;
    private final String productId;
    private final String productName;
    private final int amount;

    public OrderInfo(String orderId, String productId, String productName, int amount) {
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }
}
