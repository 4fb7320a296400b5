/*
 * Gson fills this page from JSON by field name. No code here changes it. Absent strings and the
 * list stay null, and absent numbers stay 0.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * One page of temporary parking reports; times are epoch seconds.
 */
public class CarReportBean {
    /**
     * A number from the server, kept apart from list.size(), which is only this page's rows.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String number;
        private String name;
        private String mobile;
        private String reason;
        private String position;
        /**
         * Epoch seconds, like finish_time; both need 1000L scaling for millisecond formatting.
         */
        private long start_time;
        private long finish_time;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReason() {
            return reason;
        }

        public String getPosition() {
            return position;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getFinish_time() {
            return finish_time;
        }
    }
}
