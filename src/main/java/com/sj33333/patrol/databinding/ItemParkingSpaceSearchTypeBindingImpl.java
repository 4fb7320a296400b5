/*
 * Shows a MonthCardListBean as a card name and a time in a LinearLayout row. setMonthCard stores
 * the bean and marks bit 0x1, and invalidateAll marks 0x2. The executeBindings pass then copies
 * getMonthCardName and getTvTime into the two TextViews. The bean is not observed, so changes
 * inside it show only after setMonthCard or invalidateAll runs again.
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

public class ItemParkingSpaceSearchTypeBindingImpl extends ItemParkingSpaceSearchTypeBinding  {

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
    private final TextView textMonthCardName;
    @NonNull
    private final TextView textTime;

    public ItemParkingSpaceSearchTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the view count: the root, the name text and the time text at indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemParkingSpaceSearchTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed objects, so no bean callbacks arrive and onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.textMonthCardName = (TextView) bindings[1];
        this.textMonthCardName.setTag(null);
        this.textTime = (TextView) bindings[2];
        this.textTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidation bit; with 0x1 it forms mask 0x3, so either bit refreshes
                // both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setMonthCard or invalidateAll until executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.monthCard == variableId) {
            setMonthCard((com.sj33333.patrol.beans.ParkingInfoBean.VipDataBean.MonthCardListBean) variable);
        }
        else {
            // Any id other than BR.monthCard returns false, telling the caller this layout lacks
            // that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonthCard(@Nullable com.sj33333.patrol.beans.ParkingInfoBean.VipDataBean.MonthCardListBean monthCard) {
        // Only the reference is stored; no change listener is attached to the bean.
        this.mMonthCard = monthCard;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.monthCard);
        // Schedules executeBindings rather than running it immediately, so several setter calls
        // before the pass lead to a single update.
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
            // Copy and clear under the lock, so a setter call during the pass leaves bits for a
            // new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sj33333.patrol.beans.ParkingInfoBean.VipDataBean.MonthCardListBean monthCard = mMonthCard;
        java.lang.String monthCardMonthCardName = null;
        java.lang.String monthCardTvTime = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null card both strings stay null, and both TextViews receive null text.
                if (monthCard != null) {
                    // read monthCard.monthCardName
                    monthCardMonthCardName = monthCard.getMonthCardName();
                    // read monthCard.tvTime
                    monthCardTvTime = monthCard.getTvTime();
                }
        }
        // Name and time share one mask, so they are always written together.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textMonthCardName, monthCardMonthCardName);
            TextViewBindingAdapter.setText(this.textTime, monthCardTvTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
