/*
 * Binds one place-verification entry to a row. The row shows title, status time and a status
 * value, and the root layout takes the entry's click listener. setPlace stores the entry, sets
 * dirty bit 0x1 and asks for a rebind. executeBindings copies and clears the shared flags under a
 * lock, reads the four values and applies them together. The entry is not observed, so changes
 * inside it, including a new listener, show only after setPlace is called again.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.BR;
import com.sj33333.patrol.beans.PlaceVerifyBean;

public class ItemMyRecordBindingImpl extends ItemMyRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    @NonNull
    private final android.widget.TextView textTitle;
    @NonNull
    private final android.widget.TextView textStatusTime;
    @NonNull
    private final android.widget.TextView textState;

    public ItemMyRecordBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views come back in order: the root LinearLayout, then the title, status-time
        // and state views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMyRecordBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag mapBindings relied on, freeing the root's tag.
        this.layoutRoot.setTag(null);
        this.textTitle = (android.widget.TextView) bindings[1];
        this.textTitle.setTag(null);
        this.textStatusTime = (android.widget.TextView) bindings[2];
        this.textStatusTime.setTag(null);
        this.textState = (android.widget.TextView) bindings[3];
        this.textState.setTag(null);
        setRootTag(root);
        // A full first bind means the views and the click listener are set before any place is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and replaces the all-ones starting value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other variable ids return false so callers know the variable is not part of this layout.
        if (BR.place == variableId) {
            setPlace((PlaceVerifyBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlace(@Nullable PlaceVerifyBean.ListBean place) {
        this.mPlace = place;
        synchronized(this) {
            // OR adds the place bit 0x1 without losing a pending full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.place);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and clear run under the lock so bits set by a later setter start another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int placeStatus = 0;
        java.lang.String placeStatus_time = null;
        java.lang.String placeTitle = null;
        com.sj33333.patrol.beans.PlaceVerifyBean.ListBean place = mPlace;
        android.view.View.OnClickListener placeOnClickListener = null;

        // 0x3 is place or full rebind; for example, setPlace leaves 0x1, and 0x1 & 0x3 = 1, so all
        // four values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null place leaves the listener null, the strings null and the status 0, and
                // all of these are still applied below.
                if (place != null) {
                    // read place.status
                    placeStatus = place.getStatus();
                    // read place.onClickListener
                    placeOnClickListener = place.getOnClickListener();
                    // read place.status_time
                    placeStatus_time = place.getStatus_time();
                    // read place.title
                    placeTitle = place.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener removes any earlier click handler from the row.
            this.layoutRoot.setOnClickListener(placeOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, placeTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textStatusTime, placeStatus_time);
            // The numeric status is shown through an adapter, which decides the text of textState.
            com.sj33333.patrol.views.bing.ItemParkingMyRrcord.tvItemParkingMyState(this.textState, placeStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): place
        flag 1 (0x2L): null
    flag mapping end*/
}
