/*
 * Shows an InoutDataBean as two texts, an address and a time, in a LinearLayout row. setInout
 * stores the bean and marks bit 0x1, and invalidateAll marks 0x2. A scheduled executeBindings then
 * reads tvAddress and tvTime and writes them into the two TextViews. The bean is not observed, so
 * edits inside it appear only after setInout or invalidateAll is called again.
 */
package com.sj33333.patrol.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj33333.patrol.BR;

public class ItemParkingSpaceSearchInOrOutTypeBindingImpl extends ItemParkingSpaceSearchInOrOutTypeBinding  {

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
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView textAddress;
    @NonNull
    private final TextView textTime;

    public ItemParkingSpaceSearchInOrOutTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the view count: the root, the address text and the time text at indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemParkingSpaceSearchInOrOutTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed objects, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.textAddress = (TextView) bindings[1];
        this.textAddress.setTag(null);
        this.textTime = (TextView) bindings[2];
        this.textTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidation bit; together with 0x1 it makes up mask 0x3, so either
                // bit refreshes both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setInout or invalidateAll until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.inout == variableId) {
            setInout((com.sj33333.patrol.beans.ParkingInfoBean.InoutDataBean) variable);
        }
        else {
            // Ids other than BR.inout are rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInout(@Nullable com.sj33333.patrol.beans.ParkingInfoBean.InoutDataBean inout) {
        // Only the reference is stored; nothing is registered for change callbacks.
        this.mInout = inout;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.inout);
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
            // Snapshot and clear under the lock, so bits set during the pass schedule another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sj33333.patrol.beans.ParkingInfoBean.InoutDataBean inout = mInout;
        java.lang.String inoutTvAddress = null;
        java.lang.String inoutTvTime = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null bean leaves both strings null, so both TextViews are given null text.
                if (inout != null) {
                    // read inout.tvAddress
                    inoutTvAddress = inout.getTvAddress();
                    // read inout.tvTime
                    inoutTvTime = inout.getTvTime();
                }
        }
        // Both texts share one mask, so they are always written together.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textAddress, inoutTvAddress);
            TextViewBindingAdapter.setText(this.textTime, inoutTvTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
