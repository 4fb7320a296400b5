/*
 * Concrete binding for the blacklist list layout. It holds no variables and no observable fields,
 * so its binding pass does nothing beyond clearing the dirty flags. mapBindings walks the root
 * view and fills a 13-slot array: the root at index 0 and the 12 id-bearing views at the indices
 * set in sViewsWithIds. The private constructor casts each slot into the matching superclass
 * field.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.R;

public class ActivityBlacklistListBindingImpl extends ActivityBlacklistListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_activity_create_record, 1);
        sViewsWithIds.put(R.id.rl, 2);
        sViewsWithIds.put(R.id.ll_search, 3);
        sViewsWithIds.put(R.id.iv_serch, 4);
        sViewsWithIds.put(R.id.et_search, 5);
        sViewsWithIds.put(R.id.ll_choose, 6);
        sViewsWithIds.put(R.id.tvChoose, 7);
        sViewsWithIds.put(R.id.ll_timeSpinner, 8);
        sViewsWithIds.put(R.id.tvDateChoose, 9);
        sViewsWithIds.put(R.id.ll_roomView, 10);
        sViewsWithIds.put(R.id.refreshLayout, 11);
        sViewsWithIds.put(R.id.mRy, 12);
    }
    private final android.widget.LinearLayout layoutRoot;

    public ActivityBlacklistListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the root slot plus the 12 id-bearing views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityBlacklistListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout; a mismatch fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[12]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.support.v7.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared and setRootTag stores this binding on the root view, so a
        // later bind(view) can find it.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // The constructor ends by marking the binding dirty and requesting the first (empty)
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used because the binding has no variables that could need their
                // own bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from invalidateAll until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The class has no variable fields, so the value is not stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole binding pass; after it hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; invalidateAll in the constructor then lowers it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
