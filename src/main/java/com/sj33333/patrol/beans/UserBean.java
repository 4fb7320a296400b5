/*
 * Holds the signed-in user: the token, names and phone, plus feature flags. tj_level and open_daja
 * are ints; the others are strings. The bean has getters and no setters and moves between
 * components as a Parcelable. Its Parcel constructor reads the twelve fields in the same order
 * writeToParcel writes them.
 */
package com.sj33333.patrol.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as login and token login answer it, with the flags that open the features.
 */
public class UserBean implements Parcelable {
    private String token;
    private String nickname;
    private String account;
    private String phone;
    /**
     * tj_level and open_daja are ints, while the other flags such as open_print and open_score are
     * strings, so tests on the latter need equals on their text.
     */
    private int tj_level;
    private int open_daja;
    private String abcchina;
    private String open_print;
    private String open_score;
    private String close_time;
    private String lpr_times;
    private String lpr_vip;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public int getTj_level() {
        return tj_level;
    }

    public int getOpen_daja() {
        return open_daja;
    }

    public String getAbcchina() {
        return abcchina;
    }

    public String getOpen_print() {
        return open_print;
    }

    public String getOpen_score() {
        return open_score;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getLpr_times() {
        return lpr_times;
    }

    public String getLpr_vip() {
        return lpr_vip;
    }

    /**
     * Prints only account, nickname and phone; the token and the feature flags do not appear in
     * its output.
     */
    @Override
    public String toString() {
        return "UserBean{account='" + account + "', nickname='" + nickname + "', phone='" + phone + "'}";
    }

    /**
     * Reads the twelve fields in the order writeToParcel writes them: four strings, two ints, then
     * six strings. Changing one side without the other shifts every later field.
     */
    protected UserBean(Parcel in) {
        token = in.readString();
        nickname = in.readString();
        account = in.readString();
        phone = in.readString();
        tj_level = in.readInt();
        open_daja = in.readInt();
        abcchina = in.readString();
        open_print = in.readString();
        open_score = in.readString();
        close_time = in.readString();
        lpr_times = in.readString();
        lpr_vip = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(nickname);
        dest.writeString(account);
        dest.writeString(phone);
        dest.writeInt(tj_level);
        dest.writeInt(open_daja);
        dest.writeString(abcchina);
        dest.writeString(open_print);
        dest.writeString(open_score);
        dest.writeString(close_time);
        dest.writeString(lpr_times);
        dest.writeString(lpr_vip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this public static final CREATOR by name to rebuild a UserBean, and uses
     * newArray for UserBean[] values.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
