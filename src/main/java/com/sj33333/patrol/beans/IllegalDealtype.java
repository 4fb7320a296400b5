/*
 * Describes one way a record can be dealt with: its name, its has_cost value and its options. It
 * also carries fields a screen changes while the user chooses. check and status on the type, and
 * checked and need_remark_text on each option, are the only fields with setters; the rest have
 * getters only.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * A way a record can be dealt with and its options; check, status and the options' checked and
 * need_remark_text are local state.
 */
public class IllegalDealtype {
    private String name;
    private String has_cost;
    private List<OptionBean> option;
    /**
     * Defaults to false; setCheck is its only setter.
     */
    private boolean check;
    private String status;

    public String getName() {
        return name;
    }

    public String getHas_cost() {
        return has_cost;
    }

    public List<OptionBean> getOption() {
        return option;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * need_remark: 0 none, 1 an amount, 2 a text.
     */
    public static class OptionBean {
        private int id;
        private String name;
        private int need_remark;
        private boolean checked;
        /**
         * Holds what the user entered for an option whose need_remark asks for an amount or a
         * text; it stays null until setNeed_remark_text is called.
         */
        private String need_remark_text;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNeed_remark() {
            return need_remark;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getNeed_remark_text() {
            return need_remark_text;
        }

        public void setNeed_remark_text(String need_remark_text) {
            this.need_remark_text = need_remark_text;
        }
    }
}
