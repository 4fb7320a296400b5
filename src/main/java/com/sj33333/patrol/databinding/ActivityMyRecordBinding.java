/*
 * Binds the activity_my_record layout to typed fields: a loading view, a RecyclerView, a
 * SmartRefreshLayout, a toolbar and an error text. The static inflate and bind methods all end in
 * ViewDataBinding's inflateInternal or bind with R.layout.activity_my_record. The overloads
 * without a component pass DataBindingUtil's default component on to the deprecated ones that take
 * it. The class is abstract, so the instance returned is whatever concrete binding the data
 * binding runtime creates for that layout.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

/**
 * The user's own parking space records (activity_my_record): a refreshable list, a loading view
 * and an error text.
 */
public abstract class ActivityMyRecordBinding extends ViewDataBinding {

    public final LinearLayout llLoading;
    public final RecyclerView mRy;
    public final SmartRefreshLayout refreshLayout;
    public final Toolbar toolbarActivityCreateRecord;
    public final TextView tvErr;

    /**
     * Stores the view references handed in by the concrete binding; _bindingComponent, _root and
     * _localFieldCount go on to ViewDataBinding.
     */
    protected ActivityMyRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llLoading, RecyclerView mRy, SmartRefreshLayout refreshLayout,
            Toolbar toolbarActivityCreateRecord, TextView tvErr) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLoading = llLoading;
        this.mRy = mRy;
        this.refreshLayout = refreshLayout;
        this.toolbarActivityCreateRecord = toolbarActivityCreateRecord;
        this.tvErr = tvErr;
    }

    /**
     * Inflates into root, attaching only if attachToRoot is true, with the default binding
     * component.
     */
    public static ActivityMyRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMyRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ActivityMyRecordBinding>inflateInternal(inflater, R.layout.activity_my_record, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, via the component overload below.
     */
    public static ActivityMyRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMyRecordBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ActivityMyRecordBinding>inflateInternal(inflater, R.layout.activity_my_record, null, false, component);
    }

    /**
     * Binds an already inflated view with the default component; the view must come from
     * activity_my_record.
     */
    public static ActivityMyRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMyRecordBinding bind(View view, Object component) {
        // bind looks the view up against activity_my_record, and the cast assumes the result is
        // this binding type.
        return (ActivityMyRecordBinding)bind(component, view, R.layout.activity_my_record);
    }
}
