package com.sj33333.patrol.beans;

/**
 * How often a plate was recorded for illegal parking, and whether it is on the blacklist (1).
 */
public class CarTimes {
    private int times;
    private int blacklist;

    public int getTimes() {
        return times;
    }

    public int getBlacklist() {
        return blacklist;
    }
}
