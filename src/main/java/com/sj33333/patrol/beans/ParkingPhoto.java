/*
 * Observable data-binding model for one parking photo slot, holding an image url, a setting flag,
 * and the click and delete listeners for the bound view. setUrl and setSetting notify bindings
 * through the generated BR ids, while the listener setters are plain fields that send no change
 * notification.
 */
package com.sj33333.patrol.beans;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.sj33333.patrol.BR;

public class ParkingPhoto extends BaseObservable {

    /**
     * Sentinel url meaning the slot holds no photo; new instances start with the same value in
     * url.
     */
    public static String uriEmpty = "EMPTY";

    private String url = "EMPTY";

    private boolean isSetting = false;

    private View.OnClickListener onClick;

    private View.OnClickListener onDel;

    @Bindable
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(BR.url);
    }

    @Bindable
    public boolean isSetting() {
        // Forces false while url equals the sentinel, whatever was passed to setSetting; a null or
        // empty url falls through to the stored flag.
        if (url != null && !url.equals("")) {
            if (url.equals(uriEmpty)) {
                return false;
            }
        }
        return isSetting;
    }

    public void setSetting(boolean isSetting){
        this.isSetting = isSetting;
        notifyPropertyChanged(BR.setting);
    }

    public View.OnClickListener getOnClick() {
        return onClick;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public View.OnClickListener getOnDel() {
        return onDel;
    }

    public void setOnDel(View.OnClickListener onDel) {
        this.onDel = onDel;
    }

    @Override
    public String toString() {
        return "ParkingPhoto{" +
                "url='" + url + '\'' +
                ", isSetting=" + isSetting +
                '}';
    }
}
