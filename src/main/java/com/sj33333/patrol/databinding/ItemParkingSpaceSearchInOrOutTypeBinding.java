/*
 * Declares the binding type for the item_parking_space_search_in_or_out_type layout, which carries
 * one InoutDataBean variable named inout. Callers get an instance from an inflate overload when
 * creating the view, or from bind when the view already exists. Both paths go through
 * ViewDataBinding with the layout id, and a concrete subclass supplies setInout and the view
 * updates.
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

public abstract class ItemParkingSpaceSearchInOrOutTypeBinding extends ViewDataBinding {
    @Bindable
    protected ParkingInfoBean.InoutDataBean mInout;

    protected ItemParkingSpaceSearchInOrOutTypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setInout(@Nullable ParkingInfoBean.InoutDataBean inout);
    @Nullable
    public ParkingInfoBean.InoutDataBean getInout() {
        return mInout;
    }

    @NonNull
    public static ItemParkingSpaceSearchInOrOutTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overload lets a caller pass its
        // own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingSpaceSearchInOrOutTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the parent and attachToRoot on unchanged, so the caller decides whether the row
        // is added to root.
        return ViewDataBinding.<ItemParkingSpaceSearchInOrOutTypeBinding>inflateInternal(inflater, R.layout.item_parking_space_search_in_or_out_type, root, attachToRoot, component);
    }
    @NonNull
    public static ItemParkingSpaceSearchInOrOutTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingSpaceSearchInOrOutTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the new view is not attached to anything.
        return ViewDataBinding.<ItemParkingSpaceSearchInOrOutTypeBinding>inflateInternal(inflater, R.layout.item_parking_space_search_in_or_out_type, null, false, component);
    }
    @NonNull
    public static ItemParkingSpaceSearchInOrOutTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingSpaceSearchInOrOutTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding machinery which layout the view must come from before
        // the result is cast.
        return (ItemParkingSpaceSearchInOrOutTypeBinding)bind(component, view, R.layout.item_parking_space_search_in_or_out_type);
    }
}
