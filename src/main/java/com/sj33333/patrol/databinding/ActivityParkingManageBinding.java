/*
 * Gives typed access to the views of the activity_parking_manage layout, plus the static entry
 * points that create it. The inflate overloads inflate the layout, and bind wraps a view tree
 * already inflated from it. The data-binding runtime builds the object returned, an
 * ActivityParkingManageBindingImpl, whose constructor fills the final view fields once. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated ones
 * that take it.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sj33333.patrol.R;

/**
 * The add/view parking space screen (activity_parking_manage): number, tag, position, public or
 * not, three photos and submit.
 */
public abstract class ActivityParkingManageBinding extends ViewDataBinding {

    public final Button btnSubmit;
    public final RecyclerView mRyFacadePhoto;
    public final EditText parkingEt;
    public final RadioButton parkingIsPublicR1;
    public final RadioButton parkingIsPublicR2;
    public final EditText parkingNumber;
    public final TextView parkingTag;
    public final LinearLayout parkingTagRoomView;
    public final Toolbar toolbarActivityCreateRecord;

    /**
     * The views arrive in field-name order, not layout order, so ActivityParkingManageBindingImpl
     * must cast each slot to the matching type in this order; _localFieldCount counts observed
     * fields and is 0 there.
     */
    protected ActivityParkingManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnSubmit, RecyclerView mRyFacadePhoto, EditText parkingEt,
            RadioButton parkingIsPublicR1, RadioButton parkingIsPublicR2,
            EditText parkingNumber, TextView parkingTag, LinearLayout parkingTagRoomView,
            Toolbar toolbarActivityCreateRecord) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.mRyFacadePhoto = mRyFacadePhoto;
        this.parkingEt = parkingEt;
        this.parkingIsPublicR1 = parkingIsPublicR1;
        this.parkingIsPublicR2 = parkingIsPublicR2;
        this.parkingNumber = parkingNumber;
        this.parkingTag = parkingTag;
        this.parkingTagRoomView = parkingTagRoomView;
        this.toolbarActivityCreateRecord = toolbarActivityCreateRecord;
    }

    /**
     * When attachToRoot is false, root only supplies layout params, as with LayoutInflater, and
     * the returned binding's root is not added to it.
     */
    public static ActivityParkingManageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityParkingManageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ActivityParkingManageBinding>inflateInternal(inflater, R.layout.activity_parking_manage, root, attachToRoot, component);
    }

    public static ActivityParkingManageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityParkingManageBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent, the root's layout params from the XML are not applied until the caller
        // adds the view to a container.
        return ViewDataBinding.<ActivityParkingManageBinding>inflateInternal(inflater, R.layout.activity_parking_manage, null, false, component);
    }

    public static ActivityParkingManageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityParkingManageBinding bind(View view, Object component) {
        // The layout id tells the runtime which binding class to build, so view should be the root
        // of an inflated activity_parking_manage.
        return (ActivityParkingManageBinding)bind(component, view, R.layout.activity_parking_manage);
    }
}
