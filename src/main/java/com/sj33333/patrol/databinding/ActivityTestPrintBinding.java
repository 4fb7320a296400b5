/*
 * Gives typed access to the three buttons of activity_test_print, plus static inflate and bind
 * entry points. These go through the data-binding runtime to ActivityTestPrintBindingImpl, and the
 * overloads without a component use DataBindingUtil's default one.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sj33333.patrol.R;

/**
 * The printer test screen (activity_test_print): three buttons.
 */
public abstract class ActivityTestPrintBinding extends ViewDataBinding {

    public final Button button;
    public final Button button2;
    public final Button button3;

    /**
     * The buttons are passed in the order button, button2, button3, matching slots 1, 2 and 3 that
     * the Impl reads.
     */
    protected ActivityTestPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, Button button2, Button button3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.button2 = button2;
        this.button3 = button3;
    }

    public static ActivityTestPrintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTestPrintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
        // layout params.
        return ViewDataBinding.<ActivityTestPrintBinding>inflateInternal(inflater, R.layout.activity_test_print, root, attachToRoot, component);
    }

    public static ActivityTestPrintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTestPrintBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ActivityTestPrintBinding>inflateInternal(inflater, R.layout.activity_test_print, null, false, component);
    }

    public static ActivityTestPrintBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTestPrintBinding bind(View view, Object component) {
        // view is expected to be the root of an inflated activity_test_print, since the layout id
        // selects which binding the runtime builds.
        return (ActivityTestPrintBinding)bind(component, view, R.layout.activity_test_print);
    }
}
