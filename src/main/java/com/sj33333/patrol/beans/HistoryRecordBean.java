/*
 * Holds one page of illegal-parking records, with a count and a list of ListBean entries that have
 * getters and no setters. Each ListBean is a flat set of 29 fields whose only constructor reads
 * them from a Parcel. writeToParcel lays the same fields down in the same order. A Parcel is read
 * back by position, so the read and write sequences must stay in step field for field; CREATOR
 * ties the two together when the framework rebuilds an entry.
 */
package com.sj33333.patrol.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of illegal-parking records. A record travels between screens as a Parcelable.
 */
public class HistoryRecordBean {
    private int count;
    /**
     * Typed as an ArrayList of Parcelable entries, which fits calls such as
     * Bundle.putParcelableArrayList without copying into a new list.
     */
    private ArrayList<ListBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * deal_status 0 not dealt, 1 dealt; deal_type "1" dealt, "2" awaiting online payment, "3"
     * offline payment, "4" paid; new_is_lock -1 none, 1 locked, 2 unlocked; create_time is epoch
     * seconds.
     */
    public static class ListBean implements Parcelable {
        private int id;
        private String car_number;
        private String remark;
        /**
         * Seconds, so display code needs milliseconds: for example, 60 becomes 60 * 1000L = 60000.
         */
        private long create_time;
        private int deal_status;
        /**
         * Codes are held as text, unlike the int deal_status, so a test for "2" must use equals
         * rather than ==.
         */
        private String deal_type;
        private String verify_status;
        private int times;
        /**
         * Parcels as a string list; a null list written here is read back as null, not as an empty
         * list.
         */
        private List<String> type;
        private List<String> photo;
        private int complaint_id;
        private String lat;
        private String lng;
        private String address;
        private int new_is_lock;
        private String number_black;
        private String in_black;
        private String deal_user;
        private String mobile_remark;
        private String score1;
        private String score2;
        private String now_score;
        private String qrcode_url;
        private String deal_name;
        private String deal_option;
        private long deal_time;
        private long unlock_time;
        private String unlock_user;
        private String unlock_remark;

        public int getId() {
            return id;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getDeal_status() {
            return deal_status;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public String getVerify_status() {
            return verify_status;
        }

        public int getTimes() {
            return times;
        }

        public List<String> getType() {
            return type;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public int getComplaint_id() {
            return complaint_id;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }

        public int getNew_is_lock() {
            return new_is_lock;
        }

        public String getNumber_black() {
            return number_black;
        }

        public String getIn_black() {
            return in_black;
        }

        public String getDeal_user() {
            return deal_user;
        }

        public String getMobile_remark() {
            return mobile_remark;
        }

        public String getScore1() {
            return score1;
        }

        public String getScore2() {
            return score2;
        }

        public String getNow_score() {
            return now_score;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }

        public String getDeal_name() {
            return deal_name;
        }

        public String getDeal_option() {
            return deal_option;
        }

        public long getDeal_time() {
            return deal_time;
        }

        public long getUnlock_time() {
            return unlock_time;
        }

        public String getUnlock_user() {
            return unlock_user;
        }

        public String getUnlock_remark() {
            return unlock_remark;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Suppose a field were added
         * to only one side: every later read would take the wrong slot, for example readInt
         * landing on bytes that writeString wrote, and all following values would be garbage.
         */
        protected ListBean(Parcel in) {
            id = in.readInt();
            car_number = in.readString();
            remark = in.readString();
            create_time = in.readLong();
            deal_status = in.readInt();
            deal_type = in.readString();
            verify_status = in.readString();
            times = in.readInt();
            // createStringArrayList builds a new ArrayList from what writeStringList wrote, and
            // gives null back where the written list was null.
            type = in.createStringArrayList();
            photo = in.createStringArrayList();
            complaint_id = in.readInt();
            lat = in.readString();
            lng = in.readString();
            address = in.readString();
            new_is_lock = in.readInt();
            number_black = in.readString();
            in_black = in.readString();
            deal_user = in.readString();
            mobile_remark = in.readString();
            score1 = in.readString();
            score2 = in.readString();
            now_score = in.readString();
            qrcode_url = in.readString();
            deal_name = in.readString();
            deal_option = in.readString();
            deal_time = in.readLong();
            unlock_time = in.readLong();
            unlock_user = in.readString();
            unlock_remark = in.readString();
        }

        /**
         * Writes the 29 fields in declaration order, and this order is the contract the Parcel
         * constructor reads against. flags goes unused because no nested Parcelable is written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(car_number);
            dest.writeString(remark);
            dest.writeLong(create_time);
            dest.writeInt(deal_status);
            dest.writeString(deal_type);
            dest.writeString(verify_status);
            dest.writeInt(times);
            dest.writeStringList(type);
            dest.writeStringList(photo);
            dest.writeInt(complaint_id);
            dest.writeString(lat);
            dest.writeString(lng);
            dest.writeString(address);
            dest.writeInt(new_is_lock);
            dest.writeString(number_black);
            dest.writeString(in_black);
            dest.writeString(deal_user);
            dest.writeString(mobile_remark);
            dest.writeString(score1);
            dest.writeString(score2);
            dest.writeString(now_score);
            dest.writeString(qrcode_url);
            dest.writeString(deal_name);
            dest.writeString(deal_option);
            dest.writeLong(deal_time);
            dest.writeLong(unlock_time);
            dest.writeString(unlock_user);
            dest.writeString(unlock_remark);
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel looks up a public static final field named CREATOR to rebuild entries. newArray
         * lets it allocate typed arrays, for example when a ListBean[] is read.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
