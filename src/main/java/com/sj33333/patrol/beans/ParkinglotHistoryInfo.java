/*
 * Holds one use of a parking space: name, number, mobile, and start and finish times as int
 * seconds, which need long arithmetic (start_time * 1000L) before they are used as milliseconds.
 */
package com.sj33333.patrol.beans;

/**
 * Who used a parking space and when (epoch seconds).
 */
public class ParkinglotHistoryInfo {
    private String name;
    private String number;
    private String mobile;
    private int start_time;
    private int finish_time;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getFinish_time() {
        return finish_time;
    }
}
