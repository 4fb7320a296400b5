/*
 * Gson fills one address-book page from JSON by field name; absent strings stay null.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * One page of the address book.
 */
public class ContactBean {
    /**
     * A server figure, separate from list.size(), which counts only this page's contacts.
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
        private String name;
        private String position;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getPhone() {
            return phone;
        }
    }
}
