/*
 * Gathers a search result: car and owner ids and int flags, the space and its lease times, park
 * photo URLs, a nested VipDataBean of month cards and a list of InoutDataBean entries. The outer
 * class and all three nested classes are Parcelable, and writeToParcel nests them: vip_data goes
 * through writeParcelable, while the entries go through writeTypedList and come back through
 * InoutDataBean.CREATOR. place_remark and park_photo_url are the only fields with setters. The
 * getTvTime methods turn stored seconds into display text.
 */
package com.sj33333.patrol.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

/**
 * What a plate or space search finds: the car, its owner, the space and its lease, month cards and
 * recent entries and exits. Times are epoch seconds. It travels to the result screen as a
 * Parcelable.
 */
public class ParkingInfoBean implements Parcelable {
    private int is_blacklist;
    private int is_local;
    private int is_temporary;
    private int car_id;
    private int lease_id;
    private int illegal_times;
    private int owner_id;
    private String owner_remark;
    private String place_remark;
    private String car_number;
    private String place_number;
    private String place_id;
    private String name;
    private String mobile;
    private String position;
    private String number_black;
    private String now_score;
    /**
     * start_time and finish_time are seconds held as long, so multiplying by 1000L cannot
     * overflow: 3600 becomes 3600000 milliseconds.
     */
    private long start_time;
    private long finish_time;
    private List<String> park_photo_url;
    /**
     * May be null. writeParcelable and readParcelable carry a null through as null.
     */
    private VipDataBean vip_data;
    private List<InoutDataBean> inout_data;

    public int getIs_blacklist() {
        return is_blacklist;
    }

    public int getIs_local() {
        return is_local;
    }

    public int getIs_temporary() {
        return is_temporary;
    }

    public int getCar_id() {
        return car_id;
    }

    public int getLease_id() {
        return lease_id;
    }

    public int getIllegal_times() {
        return illegal_times;
    }

    public int getOwner_id() {
        return owner_id;
    }

    public String getOwner_remark() {
        return owner_remark;
    }

    public String getPlace_remark() {
        return place_remark;
    }

    public void setPlace_remark(String place_remark) {
        this.place_remark = place_remark;
    }

    public String getCar_number() {
        return car_number;
    }

    public String getPlace_number() {
        return place_number;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPosition() {
        return position;
    }

    public String getNumber_black() {
        return number_black;
    }

    public String getNow_score() {
        return now_score;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public List<String> getPark_photo_url() {
        return park_photo_url;
    }

    public void setPark_photo_url(List<String> park_photo_url) {
        this.park_photo_url = park_photo_url;
    }

    public VipDataBean getVip_data() {
        return vip_data;
    }

    public List<InoutDataBean> getInout_data() {
        return inout_data;
    }

    /**
     * Reads the 22 fields in the same order writeToParcel writes them: seven ints, ten strings,
     * two longs, the photo list, vip_data, then inout_data. Any change must be made on both sides
     * at the same position.
     */
    protected ParkingInfoBean(Parcel in) {
        is_blacklist = in.readInt();
        is_local = in.readInt();
        is_temporary = in.readInt();
        car_id = in.readInt();
        lease_id = in.readInt();
        illegal_times = in.readInt();
        owner_id = in.readInt();
        owner_remark = in.readString();
        place_remark = in.readString();
        car_number = in.readString();
        place_number = in.readString();
        place_id = in.readString();
        name = in.readString();
        mobile = in.readString();
        position = in.readString();
        number_black = in.readString();
        now_score = in.readString();
        start_time = in.readLong();
        finish_time = in.readLong();
        park_photo_url = in.createStringArrayList();
        // writeParcelable puts the class name ahead of the contents, and readParcelable needs a
        // class loader that can resolve it to find VipDataBean.CREATOR. Passing VipDataBean's own
        // loader gives it one.
        vip_data = in.readParcelable(VipDataBean.class.getClassLoader());
        // Pairs with writeTypedList: a count followed by each item with no class name. That is why
        // the reading side must name InoutDataBean.CREATOR; a list written as null comes back as
        // null.
        inout_data = in.createTypedArrayList(InoutDataBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_blacklist);
        dest.writeInt(is_local);
        dest.writeInt(is_temporary);
        dest.writeInt(car_id);
        dest.writeInt(lease_id);
        dest.writeInt(illegal_times);
        dest.writeInt(owner_id);
        dest.writeString(owner_remark);
        dest.writeString(place_remark);
        dest.writeString(car_number);
        dest.writeString(place_number);
        dest.writeString(place_id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(position);
        dest.writeString(number_black);
        dest.writeString(now_score);
        dest.writeLong(start_time);
        dest.writeLong(finish_time);
        dest.writeStringList(park_photo_url);
        // Passes flags down so the nested month cards are written under the same flags as the
        // outer bean.
        dest.writeParcelable(vip_data, flags);
        dest.writeTypedList(inout_data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParkingInfoBean> CREATOR = new Creator<ParkingInfoBean>() {
        @Override
        public ParkingInfoBean createFromParcel(Parcel in) {
            return new ParkingInfoBean(in);
        }

        @Override
        public ParkingInfoBean[] newArray(int size) {
            return new ParkingInfoBean[size];
        }
    };

    /**
     * The car's month cards.
     */
    public static class VipDataBean implements Parcelable {
        /**
         * Its only content; it travels as a typed list through MonthCardListBean.CREATOR.
         */
        private List<MonthCardListBean> monthCardList;

        public List<MonthCardListBean> getMonthCardList() {
            return monthCardList;
        }

        /**
         * Reads the month card list written by writeTypedList in writeToParcel below; a null list
         * stays null.
         */
        protected VipDataBean(Parcel in) {
            monthCardList = in.createTypedArrayList(MonthCardListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(monthCardList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by readParcelable in the outer constructor after it resolves the class name written
         * by writeParcelable.
         */
        public static final Creator<VipDataBean> CREATOR = new Creator<VipDataBean>() {
            @Override
            public VipDataBean createFromParcel(Parcel in) {
                return new VipDataBean(in);
            }

            @Override
            public VipDataBean[] newArray(int size) {
                return new VipDataBean[size];
            }
        };

        /**
         * One month card and the days it runs.
         */
        public static class MonthCardListBean implements Parcelable {
            private String name;
            private long start_time;
            private long end_time;

            public String getMonthCardName() {
                return name;
            }

            /**
             * Converts each seconds value to milliseconds and formats it as a date, joining the
             * two with " ~ ". For example, start_time 86400 becomes 86400000 ms, and the result
             * takes the shape "yyyy-MM-dd ~ yyyy-MM-dd".
             */
            public String getTvTime() {
                return TimeUtils.millis2String(start_time * 1000L, "yyyy-MM-dd") + " ~ "
                        + TimeUtils.millis2String(end_time * 1000L, "yyyy-MM-dd");
            }

            /**
             * Reads name, start_time, end_time in the order writeToParcel writes them.
             */
            protected MonthCardListBean(Parcel in) {
                name = in.readString();
                start_time = in.readLong();
                end_time = in.readLong();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeLong(start_time);
                dest.writeLong(end_time);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by createTypedArrayList in VipDataBean to rebuild each card.
             */
            public static final Creator<MonthCardListBean> CREATOR = new Creator<MonthCardListBean>() {
                @Override
                public MonthCardListBean createFromParcel(Parcel in) {
                    return new MonthCardListBean(in);
                }

                @Override
                public MonthCardListBean[] newArray(int size) {
                    return new MonthCardListBean[size];
                }
            };
        }
    }

    /**
     * One recent entry or exit of the car.
     */
    public static class InoutDataBean implements Parcelable {
        private String address;
        private long time;

        public String getTvAddress() {
            return address;
        }

        /**
         * Formats to the minute, so the seconds of the stored time are dropped: 90 seconds and 119
         * seconds after the same minute show the same text.
         */
        public String getTvTime() {
            return TimeUtils.millis2String(time * 1000L, "yyyy-MM-dd HH:mm");
        }

        /**
         * Reads address then time, the order writeToParcel uses.
         */
        protected InoutDataBean(Parcel in) {
            address = in.readString();
            time = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeLong(time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needed by createTypedArrayList in the outer constructor, because writeTypedList writes
         * no class names.
         */
        public static final Creator<InoutDataBean> CREATOR = new Creator<InoutDataBean>() {
            @Override
            public InoutDataBean createFromParcel(Parcel in) {
                return new InoutDataBean(in);
            }

            @Override
            public InoutDataBean[] newArray(int size) {
                return new InoutDataBean[size];
            }
        };
    }
}
