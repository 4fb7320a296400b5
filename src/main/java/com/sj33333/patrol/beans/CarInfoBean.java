/*
 * Gson fills the fields by their names from the server's JSON keys, so renaming a field breaks
 * parsing. No code here sets or checks them. A missing int stays 0 and a missing object or list
 * stays null.
 */
package com.sj33333.patrol.beans;

import java.util.List;

/**
 * A car with its owner and leases, as SJApi.carInfo answers it (times in epoch seconds); an
 * owner's cars (OwnerInfoBean) come without owner and leases.
 */
public class CarInfoBean {
    private String car_number;
    private String brand;
    private String color;
    /**
     * An int, so an absent key reads as 0 times.
     */
    private int illegal_times;
    private OwnerInfoBean owner;
    /**
     * Null rather than empty when the server sends no leases; callers must check before iterating.
     */
    private List<LeaseBean> leases;

    public String getCar_number() {
        return car_number;
    }

    public String getBrand() {
        return brand;
    }

    public String getColor() {
        return color;
    }

    public int getIllegal_times() {
        return illegal_times;
    }

    public OwnerInfoBean getOwner() {
        return owner;
    }

    public List<LeaseBean> getLeases() {
        return leases;
    }

    public static class LeaseBean {
        private String place_number;
        private String position;
        /**
         * Seconds since the epoch; multiply by 1000L for millisecond APIs.
         */
        private long start_time;
        private long finish_time;

        public String getPlace_number() {
            return place_number;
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
