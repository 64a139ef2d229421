package com.dalnezo.sdk.api;

/**
 * The back end's verdict on a player's sign: rtnCode "0" means the sign checks out.
 */
public class CheckPlayerSignResponse {

    private final String rtnCode;
    private final String ts;
    private final String rtnSign;

    public CheckPlayerSignResponse(String rtnCode, String ts, String rtnSign) {
        this.rtnCode = rtnCode;
        this.ts = ts;
        this.rtnSign = rtnSign;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getTs() {
        return ts;
    }

    public String getRtnSign() {
        return rtnSign;
    }
}
