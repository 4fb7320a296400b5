/*
 * Binds one in-and-out entry to a row with a command view, an address view and a time view.
 * setListBean stores the entry, marks bit 0x1 dirty and asks for a rebind. executeBindings then
 * copies and clears the shared dirty flags under a lock and pushes the three values into the
 * views. The entry is not registered as observable, so edits inside it only show after setListBean
 * is called again.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.BR;
import com.sj33333.patrol.beans.InAndOutBean;

public class ItemInAndOutListBindingImpl extends ItemInAndOutListBinding  {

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
    private final android.widget.TextView textCmd;
    @NonNull
    private final android.widget.TextView textAddress;
    @NonNull
    private final android.widget.TextView textTime;

    public ItemInAndOutListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views come back from mapBindings in order: the root, then the command,
        // address and time views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemInAndOutListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used for lookup, freeing the view's tag.
        this.layoutRoot.setTag(null);
        this.textCmd = (android.widget.TextView) bindings[1];
        this.textCmd.setTag(null);
        this.textAddress = (android.widget.TextView) bindings[2];
        this.textAddress.setTag(null);
        this.textTime = (android.widget.TextView) bindings[3];
        this.textTime.setTag(null);
        setRootTag(root);
        // Starts with a full bind so the views are filled before any entry is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind and replaces the all-ones starting value.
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
        // Any other variable id returns false to say it does not belong to this layout.
        if (BR.listBean == variableId) {
            setListBean((InAndOutBean.ListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListBean(@Nullable InAndOutBean.ListBean listBean) {
        this.mListBean = listBean;
        synchronized(this) {
            // OR keeps a pending full-rebind bit while adding the entry bit 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listBean);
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
            // The copy and clear happen under the lock, so setter bits set after the copy start a
            // new pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String listBeanTvAddress = null;
        java.lang.String listBeanCmd = null;
        java.lang.String listBeanTvTime = null;
        com.sj33333.patrol.beans.InAndOutBean.ListBean listBean = mListBean;

        // 0x3 is entry or full rebind; for example, after invalidateAll the flags are 0x2, and 0x2
        // & 0x3 = 2, so the entry's fields are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null entry leaves all three strings null, and the views are then set with
                // nulls.
                if (listBean != null) {
                    // read listBean.tvTime
                    listBeanTvTime = listBean.getTvTime();
                    // read listBean.cmd
                    listBeanCmd = listBean.getCmd();
                    // read listBean.tvAddress
                    listBeanTvAddress = listBean.getTvAddress();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The command string goes through a status adapter rather than plain setText, so that
            // adapter decides what textCmd shows.
            com.sj33333.patrol.views.bing.ItemInAndOutStatus.itemInAndOutStatus(this.textCmd, listBeanCmd);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAddress, listBeanTvAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, listBeanTvTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listBean
        flag 1 (0x2L): null
    flag mapping end*/
}
