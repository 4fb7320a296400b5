/*
 * Binds one black-list entry to a row layout holding a root LinearLayout and three TextViews. A
 * call to setBlack stores the entry, marks flag 0x1 dirty and asks for a rebind; later
 * executeBindings takes a snapshot of the flags, reads title, status and time from the entry and
 * writes them into the views. Both the setter and executeBindings read and write the shared
 * mDirtyFlags word, and always under a lock on this. The entry is not observed for its own
 * changes, so a change inside an entry only shows after setBlack is called again.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.BR;
import com.sj33333.patrol.beans.BlackListBean;

public class ItemBlackListBindingImpl extends ItemBlackListBinding  {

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
    private final android.widget.TextView textStatus;
    @NonNull
    private final android.widget.TextView textTime;

    public ItemBlackListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the row for the 4 tagged views and returns them in tag order, which
        // the private constructor relies on for its casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBlackListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local field is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view's tag is free for
        // other use.
        this.layoutRoot.setTag(null);
        this.textTitle = (android.widget.TextView) bindings[1];
        this.textTitle.setTag(null);
        this.textStatus = (android.widget.TextView) bindings[2];
        this.textStatus.setTag(null);
        this.textTime = (android.widget.TextView) bindings[3];
        this.textTime.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so the texts are set even if setBlack is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the "rebind everything" flag; it replaces the all-ones starting value
                // so only known bits stay set.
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
        // Returns false for any other variable id, so callers can tell the variable does not
        // belong to this layout.
        if (BR.black == variableId) {
            setBlack((BlackListBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBlack(@Nullable BlackListBean.ListBean black) {
        this.mBlack = black;
        synchronized(this) {
            // Bit 0x1 marks the entry as changed; OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.black);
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
            // The flags are copied and cleared under the lock, so a setter running after the copy
            // sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int blackStatus = 0;
        BlackListBean.ListBean black = mBlack;
        java.lang.String blackTvTime = null;
        java.lang.String blackTitle = null;

        // 0x3 covers both the entry bit 0x1 and the full-rebind bit 0x2; for example, after
        // setBlack the flags are 0x1, and 0x1 & 0x3 = 1, so all three fields are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entry the title and time stay null and the status stays 0, and those
                // defaults are still written into the views below.
                if (black != null) {
                    // read black.status
                    blackStatus = black.getStatus();
                    // read black.tvTime
                    blackTvTime = black.getTvTime();
                    // read black.title
                    blackTitle = black.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, blackTitle);
            // The status number goes to an adapter, not straight into setText, so how it appears
            // in textStatus is decided by that adapter.
            com.sj33333.patrol.views.bing.ItemBlackListStatus.itemTvBlackListStatus(this.textStatus, blackStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, blackTvTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): black
        flag 1 (0x2L): null
    flag mapping end*/
}
