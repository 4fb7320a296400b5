/*
 * Maps the inflated activity_parking_manage tree onto the view fields of
 * ActivityParkingManageBinding and keeps the runtime's dirty-flag protocol without any variables.
 * mapBindings fills a 10-slot array, with the root at 0 and the listed ids at 1 to 9. The private
 * constructor casts those slots and passes them in the parent's field order. The invalidateAll
 * call in the constructor schedules one executeBindings pass, and that pass only clears the flag.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.R;

/**
 * Binds no variables: it hands the views with ids to ActivityParkingManageBinding.
 */
public class ActivityParkingManageBindingImpl extends ActivityParkingManageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_activity_create_record, 1);
        sViewsWithIds.put(R.id.parking_number, 2);
        sViewsWithIds.put(R.id.parking_tag_room_view, 3);
        sViewsWithIds.put(R.id.parking_tag, 4);
        sViewsWithIds.put(R.id.parking_et, 5);
        sViewsWithIds.put(R.id.parking_is_public_r1, 6);
        sViewsWithIds.put(R.id.parking_is_public_r2, 7);
        // Each slot is read back once in the private constructor; for example mRyFacadePhoto is
        // slot 8, passed as the second argument and cast to RecyclerView. Adding an id means
        // raising the 10 given to mapBindings.
        sViewsWithIds.put(R.id.mRyFacadePhoto, 8);
        sViewsWithIds.put(R.id.btn_submit, 9);
    }
    private final android.widget.LinearLayout layoutRoot;

    public ActivityParkingManageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityParkingManageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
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
        // Returns true for any variableId and stores nothing, since this class holds no variable
        // fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is set before the constructor body runs, and the constructor's
     * invalidateAll then replaces it with 1; hasPendingBindings stays true until executeBindings
     * sets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
