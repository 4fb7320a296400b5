/*
 * Declares the binding type for the parking photo item layout, holding a ParkingPhoto in a
 * bindable field that subclasses fill through setParkingPhoto. Static inflate and bind helpers
 * route through ViewDataBinding with R.layout.item_parking_photo_propert. The overloads without a
 * component pass the default component from DataBindingUtil.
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
import com.sj33333.patrol.beans.ParkingPhoto;

public abstract class ItemParkingPhotoPropertBinding extends ViewDataBinding {
    /**
     * Public and final, so callers can reach this image view directly from the binding without
     * looking it up in the view tree.
     */
    @NonNull
    public final android.widget.ImageView ivFloorDel;
    @Bindable
    protected ParkingPhoto mParkingPhoto;

    /**
     * The subclass passes the image view it found in the layout; it is stored once here.
     */
    protected ItemParkingPhotoPropertBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivFloorDel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFloorDel = ivFloorDel;
    }
    /**
     * Implementations must store the photo and schedule a rebind.
     */
    public abstract void setParkingPhoto(@Nullable ParkingPhoto parkingPhoto);

    @Nullable
    public ParkingPhoto getParkingPhoto() {
        // Returns the last photo set, or null if none was set.
        return mParkingPhoto;
    }

    @NonNull
    public static ItemParkingPhotoPropertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers only give inflater, parent and attach
        // flag.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingPhotoPropertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The view joins root only when attachToRoot is true; otherwise root only supplies layout
        // params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_parking_photo_propert, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemParkingPhotoPropertBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the overload below with no parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemParkingPhotoPropertBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and false mean the view is neither attached nor given parent layout
        // params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_parking_photo_propert, null, false, bindingComponent);
    }
    public static ItemParkingPhotoPropertBinding bind(@NonNull android.view.View view) {
        // Wraps an existing view using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemParkingPhotoPropertBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The cast requires the view to come from item_parking_photo_propert.
        return (ItemParkingPhotoPropertBinding)bind(bindingComponent, view, R.layout.item_parking_photo_propert);
    }
}
