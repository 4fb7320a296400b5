/*
 * Holds a car owner's name, mobile, remark and int is_local flag together with the owner's list of
 * cars, all read through getters with no setters.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * A car owner with his cars, as SJApi.ownerInfo answers it.
 */
public class OwnerInfoBean {
    private String name;
    private String mobile;
    private String remark;
    private int is_local;
    private List<CarInfoBean> cars;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public int getIs_local() {
        return is_local;
    }

    public List<CarInfoBean> getCars() {
        return cars;
    }
}
