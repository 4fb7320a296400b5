package com.sj33333.patrol.beans;

import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

/**
 * One page of a plate's blacklist entries; status 1 in force, 0 lifted; time is epoch seconds.
 */
public class BlackListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private int status;
        private long time;

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getTvTime() {
            return TimeUtils.millis2String(time * 1000L, "yyyy-MM-dd HH:mm");
        }
    }
}
