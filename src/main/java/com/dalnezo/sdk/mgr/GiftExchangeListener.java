package com.dalnezo.sdk.mgr;

/**
 * Result of a gift code exchange: the gift, or a code and message (500 for transport errors).
 */
public interface GiftExchangeListener {

    void onSuccess(String giftCode, String giftName, String giftContent);

    void onFailure(int code, String msg);
}
