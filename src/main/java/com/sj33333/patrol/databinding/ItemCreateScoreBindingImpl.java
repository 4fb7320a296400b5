/*
 * Binds a ScoreBean to a row whose single TextView shows the bean's title and is coloured by its
 * select value. Unlike plain setters, setScoreBean registers the bean in observer slot 0. Change
 * events then come back through onFieldChange and onChangeScoreBean, which set one dirty bit per
 * property. executeBindings uses masks over those bits to update only the parts that changed. All
 * flag access goes through a lock on this.
 */
package com.sj33333.patrol.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sj33333.patrol.BR;
import com.sj33333.patrol.beans.ScoreBean;

public class ItemCreateScoreBindingImpl extends ItemCreateScoreBinding  {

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

    public ItemCreateScoreBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of tagged views: the root LinearLayout and the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCreateScoreBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observer slot, used by updateRegistration(0, ...) in
        // setScoreBean.
        super(bindingComponent, root, 1
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.textTitle = (android.widget.TextView) bindings[1];
        this.textTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit; it falls in both masks, 0xb and 0xd, so both the
                // text and the colour get set.
                mDirtyFlags = 0x8L;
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
        if (BR.scoreBean == variableId) {
            setScoreBean((ScoreBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreBean(@Nullable ScoreBean scoreBean) {
        // Registers a listener on the new bean and drops the one on the previous bean before the
        // field changes, so events from an old bean no longer mark this row dirty.
        updateRegistration(0, scoreBean);
        this.mScoreBean = scoreBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.scoreBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other id is ignored and returns
                // false.
                return onChangeScoreBean((ScoreBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScoreBean(ScoreBean scoreBean, int fieldId) {
        // BR._all means the whole bean changed, so the bean bit 0x1 is set and both masks fire.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.select) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids of the bean do not affect this layout and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock so bits set later by other threads start
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String scoreBeanTitle = null;
        com.sj33333.patrol.beans.ScoreBean scoreBean = mScoreBean;
        boolean scoreBeanSelect = false;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xb is bean, title and full-rebind (0x1|0x2|0x8); for example, a title change
                // alone sets 0x2, and 0x2 & 0xb = 2, so the title is read.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (scoreBean != null) {
                            // read scoreBean.title
                            scoreBeanTitle = scoreBean.getTitle();
                        }
                }
                // 0xd is bean, select and full-rebind (0x1|0x4|0x8); a title-only change gives 0x2
                // & 0xd = 0, so select is not read and the colour is left alone.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (scoreBean != null) {
                            // read scoreBean.select
                            scoreBeanSelect = scoreBean.isSelect();
                        }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, scoreBeanTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The colour adapter writes to the same textTitle view whose text is set above; the
            // two updates use separate masks.
            com.sj33333.patrol.views.bing.ItemScoreStatus.tvColor(this.textTitle, scoreBeanSelect);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scoreBean
        flag 1 (0x2L): scoreBean.title
        flag 2 (0x4L): scoreBean.select
        flag 3 (0x8L): null
    flag mapping end*/
}
