/*
 * Declares the binding type for the "my record" item layout, holding a place entry in a bindable
 * field that subclasses fill through setPlace. Static inflate and bind helpers route through
 * ViewDataBinding with R.layout.item_my_record. The overloads without a component use the default
 * from DataBindingUtil, while the component-taking ones are marked deprecated.
 */
package com.sj33333.patrol.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.PlaceVerifyBean;

public abstract class ItemMyRecordBinding extends ViewDataBinding {
    /**
     * The last entry given to setPlace; getPlace returns it, or null if none was set.
     */
    @Bindable
    protected PlaceVerifyBean.ListBean mPlace;

    /**
     * _localFieldCount is the number of observable fields the subclass will register.
     */
    protected ItemMyRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations must store the entry and request a rebind.
     */
    public abstract void setPlace(@Nullable PlaceVerifyBean.ListBean place);

    @Nullable
    public PlaceVerifyBean.ListBean getPlace() {
        return mPlace;
    }

    @NonNull
    public static ItemMyRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMyRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The new view is added to root only when attachToRoot is true; otherwise root only
        // supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_my_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMyRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the overload below with no parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMyRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false leave the row unattached and without parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_my_record, null, false, bindingComponent);
    }
    public static ItemMyRecordBinding bind(@NonNull android.view.View view) {
        // Wraps an existing view with the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMyRecordBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast holds only for views inflated from item_my_record.
        return (ItemMyRecordBinding)bind(bindingComponent, view, R.layout.item_my_record);
    }
}
