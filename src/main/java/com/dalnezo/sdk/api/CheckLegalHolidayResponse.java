package com.dalnezo.sdk.api;

/**
 * Whether the server date is a legal holiday, and the play window ("HH:mm:ss") on that day.
 */
public class CheckLegalHolidayResponse {

    private boolean holiday;
    private String legalBeginTime;
    private String legalEndTime;

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public String getLegalBeginTime() {
        return legalBeginTime;
    }

    public void setLegalBeginTime(String legalBeginTime) {
        this.legalBeginTime = legalBeginTime;
    }

    public String getLegalEndTime() {
        return legalEndTime;
    }

    public void setLegalEndTime(String legalEndTime) {
        this.legalEndTime = legalEndTime;
    }
}
