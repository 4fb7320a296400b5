/*
 * Declares the binding type for the in-and-out list item layout, with a bindable list entry field
 * that subclasses fill through setListBean. Static inflate and bind helpers go through
 * ViewDataBinding with R.layout.item_in_and_out_list. The overloads without a component use the
 * default from DataBindingUtil, and the overload taking a component is kept only for older
 * callers.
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
import com.sj33333.patrol.beans.InAndOutBean;

public abstract class ItemInAndOutListBinding extends ViewDataBinding {
    /**
     * The last entry passed to setListBean; it is null until one is set.
     */
    @Bindable
    protected InAndOutBean.ListBean mListBean;

    /**
     * _localFieldCount is how many observable fields the subclass will track.
     */
    protected ItemInAndOutListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations must store the entry and schedule a rebind of the row.
     */
    public abstract void setListBean(@Nullable InAndOutBean.ListBean listBean);

    @Nullable
    public InAndOutBean.ListBean getListBean() {
        return mListBean;
    }

    @NonNull
    public static ItemInAndOutListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers only supply inflater, parent and attach
        // flag.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemInAndOutListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the new view is added to root or only takes its layout
        // params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_in_and_out_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemInAndOutListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent by going through the overload below.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemInAndOutListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and false, the row is not attached and gets no layout params from a
        // parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_in_and_out_list, null, false, bindingComponent);
    }
    public static ItemInAndOutListBinding bind(@NonNull android.view.View view) {
        // Binds an existing view using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInAndOutListBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast requires the view to have been inflated from item_in_and_out_list.
        return (ItemInAndOutListBinding)bind(bindingComponent, view, R.layout.item_in_and_out_list);
    }
}
