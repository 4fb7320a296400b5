package com.sj33333.patrol.beans;

import java.util.ArrayList;

/**
 * One page of a parking space's history; status 200 is success, otherwise info says why.
 */
public class ParkinglotBean {
    private int status;
    private String info;
    private ArrayList<ParkinglotHistoryInfo> list;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public ArrayList<ParkinglotHistoryInfo> getList() {
        return list;
    }
}
