/*
 * Declares the binding type for the item_parking_space_search_type layout, which carries one
 * MonthCardListBean variable named monthCard. An instance comes from an inflate overload for a new
 * view or from bind for an existing one. Both use the layout id through ViewDataBinding, and a
 * concrete subclass implements setMonthCard and the view updates.
 */
package com.sj33333.patrol.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.ParkingInfoBean;

public abstract class ItemParkingSpaceSearchTypeBinding extends ViewDataBinding {
    @Bindable
    protected ParkingInfoBean.VipDataBean.MonthCardListBean mMonthCard;

    protected ItemParkingSpaceSearchTypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setMonthCard(@Nullable ParkingInfoBean.VipDataBean.MonthCardListBean monthCard);
    @Nullable
    public ParkingInfoBean.VipDataBean.MonthCardListBean getMonthCard() {
        return mMonthCard;
    }

    @NonNull
    public static ItemParkingSpaceSearchTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overload takes one explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingSpaceSearchTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot are passed on unchanged, so the caller decides whether the
        // row is added to root.
        return ViewDataBinding.<ItemParkingSpaceSearchTypeBinding>inflateInternal(inflater, R.layout.item_parking_space_search_type, root, attachToRoot, component);
    }
    @NonNull
    public static ItemParkingSpaceSearchTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingSpaceSearchTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false leave the inflated view detached.
        return ViewDataBinding.<ItemParkingSpaceSearchTypeBinding>inflateInternal(inflater, R.layout.item_parking_space_search_type, null, false, component);
    }
    @NonNull
    public static ItemParkingSpaceSearchTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingSpaceSearchTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id checks which layout the view belongs to before the result is cast.
        return (ItemParkingSpaceSearchTypeBinding)bind(component, view, R.layout.item_parking_space_search_type);
    }
}
