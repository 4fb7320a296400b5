/*
 * Gson fills the four counts from one JSON reply by field name. Any absent key reads as 0, which
 * shows as no badge count.
 */
package com.sj33333.patrol.beans;

/**
 * The badge counts of the home screen.
 */
public class ComplaintsCount {
    private int count;
    private int temporary_count;
    private int alert_wait;
    private int user_notice_count;

    public int getCount() {
        return count;
    }

    public int getTemporary_count() {
        return temporary_count;
    }

    public int getAlert_wait() {
        return alert_wait;
    }

    public int getUser_notice_count() {
        return user_notice_count;
    }
}
