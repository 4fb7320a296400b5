/*
 * Binds the activity_test_print tree onto its three button fields without any variables.
 * mapBindings fills a 4-slot array with the root at 0 and the buttons at 1 to 3, the private
 * constructor passes them on, and the dirty flag it sets is cleared by the first executeBindings.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.R;

/**
 * Binds no variables: it hands the views with ids to ActivityTestPrintBinding.
 */
public class ActivityTestPrintBindingImpl extends ActivityTestPrintBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button, 1);
        sViewsWithIds.put(R.id.button2, 2);
        sViewsWithIds.put(R.id.button3, 3);
    }
    private final android.widget.LinearLayout layoutRoot;

    public ActivityTestPrintBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is one slot for the root plus the three ids, so a new id in sViewsWithIds needs this
        // count raised to keep its slot in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTestPrintBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 is the only bit used; requestRebind then asks the runtime to run
                // executeBindings later rather than running it here.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is reset under the same lock that hasPendingBindings reads, so a concurrent
            // check sees either the old value or the cleared one.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
