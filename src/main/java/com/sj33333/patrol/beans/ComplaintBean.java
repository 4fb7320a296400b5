/*
 * Gson maps the server's JSON onto these fields by name, so names must match its keys. The page
 * count and rows are read as delivered; nothing here filters or sorts them.
 */
package com.sj33333.patrol.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of user complaints; deal_status 0 not dealt, 2 being dealt, 1 dealt.
 */
public class ComplaintBean {
    private int count;
    /**
     * Declared as ArrayList rather than List, so callers get a list they can add to or hand to
     * APIs that take ArrayList.
     */
    private ArrayList<ListBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String car_number;
        private String mobile;
        private String description;
        private long create_time;
        /**
         * The codes are not in handling order: 2 (being dealt) sits between 0 and 1.
         */
        private int deal_status;
        /**
         * Stays 0 when the key is absent.
         */
        private int illegal_id;
        /**
         * Null when the complaint has no photo key, so callers must check before use.
         */
        private List<String> photo;

        public int getId() {
            return id;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDescription() {
            return description;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getDeal_status() {
            return deal_status;
        }

        public int getIllegal_id() {
            return illegal_id;
        }

        public List<String> getPhoto() {
            return photo;
        }
    }
}
