package com.sj33333.patrol.beans;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.sj33333.patrol.BR;

/**
 * Observable score item for data binding; select is local state.
 */
public class ScoreBean extends BaseObservable {
    private String title;
    private boolean select;

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Binding field id 7, the title property.
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        // Binding field id 3, the select property.
        notifyPropertyChanged(BR.select);
    }
}
