/*
 * Fills the thirteen view fields of ActivityStopPrintBinding from the inflated activity_stop_print
 * tree and runs an empty binding cycle. mapBindings walks the tree into a 14-slot array, with the
 * root at slot 0 and each listed id at its own slot from 1 to 13. The private constructor casts
 * those slots and passes them in the parent's parameter order. Its final invalidateAll marks the
 * binding dirty and asks for a rebind, and executeBindings then only clears the flag.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.R;

/**
 * Binds no variables: it hands the views with ids to ActivityStopPrintBinding.
 */
public class ActivityStopPrintBindingImpl extends ActivityStopPrintBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_activity_create_record, 1);
        sViewsWithIds.put(R.id.fl_activity_history_printing, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_stop_number, 4);
        sViewsWithIds.put(R.id.tv_car_number, 5);
        sViewsWithIds.put(R.id.tv_now_score, 6);
        sViewsWithIds.put(R.id.tv_stop_time, 7);
        sViewsWithIds.put(R.id.tv_stop_type, 8);
        sViewsWithIds.put(R.id.tv_stop_address, 9);
        sViewsWithIds.put(R.id.tv_reminder, 10);
        // Slot numbers follow layout order while constructor arguments follow field names, so
        // iv_qr is slot 11 but the second argument. Every slot must stay below the 14 given to
        // mapBindings.
        sViewsWithIds.put(R.id.iv_qr, 11);
        sViewsWithIds.put(R.id.tv_print, 12);
        sViewsWithIds.put(R.id.tv_nodata, 13);
    }
    private final android.widget.LinearLayout layoutRoot;

    public ActivityStopPrintBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityStopPrintBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException when
        // the binding is built.
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    /**
     * With 0 local fields no observable is registered, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; there are no expressions to evaluate, so the views keep whatever
        // the activity sets on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
