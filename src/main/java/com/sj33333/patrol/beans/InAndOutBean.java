package com.sj33333.patrol.beans;

import java.text.SimpleDateFormat;
import java.util.Date;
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
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000L));
        }
    }
}
