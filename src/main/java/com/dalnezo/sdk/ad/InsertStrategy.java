package com.dalnezo.sdk.ad;

/**
 * The back end's interstitial strategy: 1 native first, 2 template first, 3 round robin.
 */
public enum InsertStrategy {
    NATIVE_TEMPLATE(1),
    TEMPLATE_NATIVE(2),
    ROUND_ROBIN(3);

    private final int value;

    InsertStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
