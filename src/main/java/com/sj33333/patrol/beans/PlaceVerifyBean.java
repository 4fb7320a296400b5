/*
 * Holds one page of the parking spaces the user submitted; each entry has an id, a name, a title,
 * an int status and status text. Each entry can also carry a click listener that view code
 * attaches, since the listener is not part of the page's data.
 */
package com.sj33333.patrol.beans;

import android.view.View;

import java.util.List;

/**
 * One page of the parking spaces the user submitted; status 0 awaiting review, 1 passed, 2 refused.
 */
public class PlaceVerifyBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String title;
        private int status;
        private String status_time;
        /**
         * Marked transient, so Java serialization, and any serializer that skips transient fields,
         * leaves it out; it is filled only through setOnClickListener and is null until then.
         */
        private transient View.OnClickListener onClickListener;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_time() {
            return status_time;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}
