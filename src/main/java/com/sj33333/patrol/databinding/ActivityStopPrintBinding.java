/*
 * Exposes the views of the activity_stop_print layout as typed final fields and offers the static
 * ways to obtain them. inflate creates the view tree from the layout, while bind attaches to a
 * tree already inflated. Both go through the data-binding runtime to ActivityStopPrintBindingImpl,
 * which assigns every field once in its constructor. The short overloads fill in DataBindingUtil's
 * default component and forward to the deprecated ones.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sj33333.patrol.R;

/**
 * The illegal-parking slip screen (activity_stop_print): the slip preview with its QR code, the
 * print button, and the no-data text.
 */
public abstract class ActivityStopPrintBinding extends ViewDataBinding {

    /**
     * Each field holds the view with the matching id from the inflated layout; for example ivQr is
     * the iv_qr ImageView. The fields are final, so only the constructor sets them.
     */
    public final FrameLayout flActivityHistoryPrinting;
    public final ImageView ivQr;
    public final Toolbar toolbarActivityCreateRecord;
    public final TextView tvCarNumber;
    public final TextView tvName;
    public final TextView tvNodata;
    public final TextView tvNowScore;
    public final TextView tvPrint;
    public final TextView tvReminder;
    public final TextView tvStopAddress;
    public final TextView tvStopNumber;
    public final TextView tvStopTime;
    public final TextView tvStopType;

    /**
     * Thirteen views come in alphabetical field order, and the Impl casts each array slot to the
     * matching type, so reordering parameters here needs the same change there.
     */
    protected ActivityStopPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout flActivityHistoryPrinting, ImageView ivQr,
            Toolbar toolbarActivityCreateRecord, TextView tvCarNumber, TextView tvName,
            TextView tvNodata, TextView tvNowScore, TextView tvPrint, TextView tvReminder,
            TextView tvStopAddress, TextView tvStopNumber, TextView tvStopTime,
            TextView tvStopType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flActivityHistoryPrinting = flActivityHistoryPrinting;
        this.ivQr = ivQr;
        this.toolbarActivityCreateRecord = toolbarActivityCreateRecord;
        this.tvCarNumber = tvCarNumber;
        this.tvName = tvName;
        this.tvNodata = tvNodata;
        this.tvNowScore = tvNowScore;
        this.tvPrint = tvPrint;
        this.tvReminder = tvReminder;
        this.tvStopAddress = tvStopAddress;
        this.tvStopNumber = tvStopNumber;
        this.tvStopTime = tvStopTime;
        this.tvStopType = tvStopType;
    }

    public static ActivityStopPrintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStopPrintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
        // only provides layout params.
        return ViewDataBinding.<ActivityStopPrintBinding>inflateInternal(inflater, R.layout.activity_stop_print, root, attachToRoot, component);
    }

    public static ActivityStopPrintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStopPrintBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is given, so the view comes back detached for the caller to place.
        return ViewDataBinding.<ActivityStopPrintBinding>inflateInternal(inflater, R.layout.activity_stop_print, null, false, component);
    }

    public static ActivityStopPrintBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStopPrintBinding bind(View view, Object component) {
        return (ActivityStopPrintBinding)bind(component, view, R.layout.activity_stop_print);
    }
}
