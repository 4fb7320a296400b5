package com.sj33333.patrol.beans;

import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

/**
 * One page of a plate's entries ("ins") and exits ("out"); time is epoch seconds.
 */
public class InAndOutBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cmd;
        private String address;
        private long time;

        public String getCmd() {
            return cmd;
        }

        public String getTvAddress() {
            return address;
        }

        public String getTvTime() {
            return TimeUtils.millis2String(time * 1000L, "yyyy-MM-dd HH:mm");
        }
    }
}
