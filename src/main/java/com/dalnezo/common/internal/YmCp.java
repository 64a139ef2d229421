package com.dalnezo.common.internal;

/**
 * The CPs (game publishers) the SDK serves; the id goes to the back end with the ad config query.
 */
public enum YmCp {
    CQ(1), YM(2), YZY(3), MY(4), ZJ(5), YF(6), XXF(7), ZY(8), HLD(9), LW(10);

    public final int id;

    YmCp(int id) {
        this.id = id;
    }
}
