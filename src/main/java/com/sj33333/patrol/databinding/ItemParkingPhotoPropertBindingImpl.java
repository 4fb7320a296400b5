/*
 * Binds one ParkingPhoto to a LatticeView item that holds a photo ImageView and the ivFloorDel
 * view. setParkingPhoto stores the bean, registers it for property-change callbacks in slot 0 and
 * marks bit 0x1. onFieldChange later marks 0x2 when the bean reports a url change or 0x4 for a
 * setting change, and invalidateAll marks 0x8. executeBindings consumes these bits and writes only
 * the views whose inputs changed: the url drives the photo, isSetting drives the delete view, and
 * the bean's two click listeners go to the two views.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.BR;

public class ItemParkingPhotoPropertBindingImpl extends ItemParkingPhotoPropertBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.sj33333.patrol.views.LatticeView layoutRoot;
    @NonNull
    private final android.widget.ImageView imagePhoto;

    public ItemParkingPhotoPropertBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 3 views into an array that the private constructor
        // casts: index 0 is the root, 1 the photo and 2 the delete view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemParkingPhotoPropertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, matching the single registration slot 0 that
        // setParkingPhoto uses.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            );
        this.ivFloorDel.setTag(null);
        this.layoutRoot = (com.sj33333.patrol.views.LatticeView) bindings[0];
        this.layoutRoot.setTag(null);
        this.imagePhoto = (android.widget.ImageView) bindings[1];
        this.imagePhoto.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all views even before a bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is set only here and is part of masks 0x9, 0xb and 0xd, so a full
                // invalidation rebinds the listeners, the photo and the delete view together.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet cleared by executeBindings means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.parkingPhoto == variableId) {
            setParkingPhoto((com.sj33333.patrol.beans.ParkingPhoto) variable);
        }
        else {
            // Any other id returns false, which tells the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setParkingPhoto(@Nullable com.sj33333.patrol.beans.ParkingPhoto parkingPhoto) {
        // Moves the change listener from the previous bean to this one, so later url or setting
        // changes reach onFieldChange.
        updateRegistration(0, parkingPhoto);
        this.mParkingPhoto = parkingPhoto;
        synchronized(this) {
            // 0x1 lies in all three masks, so replacing the bean refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.parkingPhoto);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered object, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeParkingPhoto((com.sj33333.patrol.beans.ParkingPhoto) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParkingPhoto(com.sj33333.patrol.beans.ParkingPhoto parkingPhoto, int fieldId) {
        // A notice covering all properties counts as replacing the bean; url and setting map to
        // their own bits, and any other field returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.url) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.setting) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sj33333.patrol.beans.ParkingPhoto parkingPhoto = mParkingPhoto;
        boolean parkingPhotoIsSetting = false;
        android.view.View.OnClickListener parkingPhotoOnDel = null;
        android.view.View.OnClickListener parkingPhotoOnClick = null;
        java.lang.String parkingPhotoUrl = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // Example: if only url changed, dirtyFlags is 0x2; 0x2 & 0x9 and 0x2 & 0xd are both 0,
            // so only the 0xb block reads the bean.
            if ((dirtyFlags & 0x9L) != 0) {
                // With a null bean the locals keep null and false, so the views get no listeners,
                // a null url and isSetting false.
                if (parkingPhoto != null) {
                    // read parkingPhoto.onDel
                    parkingPhotoOnDel = parkingPhoto.getOnDel();
                    // read parkingPhoto.onClick
                    parkingPhotoOnClick = parkingPhoto.getOnClick();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (parkingPhoto != null) {
                    // read parkingPhoto.url
                    parkingPhotoUrl = parkingPhoto.getUrl();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (parkingPhoto != null) {
                    // read parkingPhoto.isSetting
                    parkingPhotoIsSetting = parkingPhoto.isSetting();
                }
            }
        }
        // The write masks repeat the read masks, so a view is written only when its value was
        // freshly read.
        if ((dirtyFlags & 0xdL) != 0) {

            com.sj33333.patrol.views.bing.ItemParkingPhoto.ivItemParkingPhotoDel(this.ivFloorDel, parkingPhotoIsSetting);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.ivFloorDel.setOnClickListener(parkingPhotoOnDel);
            this.imagePhoto.setOnClickListener(parkingPhotoOnClick);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            com.sj33333.patrol.views.bing.ItemParkingPhoto.ivParkingPhotoPhoto(this.imagePhoto, parkingPhotoUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
