/*
 * Abstract data-binding class for R.layout.activity_in_and_out_list. It keeps a final reference to
 * each of the twelve views with an id. Its static inflate and bind factories pass the default or a
 * given binding component to ViewDataBinding.inflateInternal or bind. Those calls produce the
 * concrete subclass.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public abstract class ActivityInAndOutListBinding extends ViewDataBinding {

    /**
     * These fields are set once in the constructor to the views found for their ids and are never
     * reassigned.
     */
    public final EditText etSearch;
    public final ImageView ivSerch;
    public final LinearLayout llChoose;
    public final LinearLayout llRoomView;
    public final RelativeLayout llSearch;
    public final LinearLayout llTimeSpinner;
    public final RecyclerView mRy;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rl;
    public final Toolbar toolbarActivityCreateRecord;
    public final TextView tvChoose;
    public final TextView tvDateChoose;

    /**
     * Takes the views already found by the subclass; _localFieldCount counts observed fields, and
     * the subclass passes 0.
     */
    protected ActivityInAndOutListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          EditText etSearch, ImageView ivSerch, LinearLayout llChoose,
                                          LinearLayout llRoomView, RelativeLayout llSearch,
                                          LinearLayout llTimeSpinner, RecyclerView mRy,
                                          SmartRefreshLayout refreshLayout, RelativeLayout rl,
                                          Toolbar toolbarActivityCreateRecord, TextView tvChoose,
                                          TextView tvDateChoose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivSerch = ivSerch;
        this.llChoose = llChoose;
        this.llRoomView = llRoomView;
        this.llSearch = llSearch;
        this.llTimeSpinner = llTimeSpinner;
        this.mRy = mRy;
        this.refreshLayout = refreshLayout;
        this.rl = rl;
        this.toolbarActivityCreateRecord = toolbarActivityCreateRecord;
        this.tvChoose = tvChoose;
        this.tvDateChoose = tvDateChoose;
    }

    /**
     * Inflates the layout under the given root, attaching it only when attachToRoot is true, with
     * the default component.
     */
    public static ActivityInAndOutListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant of the three-argument inflate that takes an explicit component.
     */
    @Deprecated
    public static ActivityInAndOutListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ActivityInAndOutListBinding>inflateInternal(inflater, R.layout.activity_in_and_out_list, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the returned root is not attached to any view group.
     */
    public static ActivityInAndOutListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityInAndOutListBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ActivityInAndOutListBinding>inflateInternal(inflater, R.layout.activity_in_and_out_list, null, false, component);
    }

    /**
     * Returns the binding for a view tree already inflated from this layout, using the default
     * component.
     */
    public static ActivityInAndOutListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the generic binding for this layout id to this class.
     */
    @Deprecated
    public static ActivityInAndOutListBinding bind(View view, Object component) {
        return (ActivityInAndOutListBinding)bind(component, view, R.layout.activity_in_and_out_list);
    }
}
