/*
 * Plain holder with no logic: each setter stores its value as given, and a timestamp never set
 * reads back as 0, not -1.
 */
package com.dalnezo.sdk.api;

/**
 * The server's clock: date "yyyy-MM-dd", date-time text and timestamp in seconds (-1 when absent).
 */
public class ServerInfoResponse {

    private String serverDate;
    private String serverDateTime;
    /**
     * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis().
     */
    private long serverTimestamp;

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }
}
