/*
 * Exposes the binding type for the create-score item layout, holding a ScoreBean in a bindable
 * field that subclasses fill. Its static inflate and bind helpers route through ViewDataBinding
 * with R.layout.item_create_score. The overloads without a component pass the default component
 * from DataBindingUtil, so new code only needs inflater, parent and attach flag, or an existing
 * view.
 */
package com.sj33333.patrol.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.ScoreBean;

public abstract class ItemCreateScoreBinding extends ViewDataBinding {
    /**
     * Holds the last bean passed to setScoreBean; it is null until set, and getScoreBean returns
     * it as is.
     */
    @Bindable
    protected ScoreBean mScoreBean;

    /**
     * _localFieldCount is the number of observable fields the subclass will register slots for.
     */
    protected ItemCreateScoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations must store the bean, mark it dirty and ask for a rebind.
     */
    public abstract void setScoreBean(@Nullable ScoreBean scoreBean);

    @Nullable
    public ScoreBean getScoreBean() {
        return mScoreBean;
    }

    @NonNull
    public static ItemCreateScoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default binding component, so the caller does not need one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCreateScoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The parent is used for layout params; the view is added to it only when attachToRoot is
        // true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_create_score, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCreateScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCreateScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the view is neither attached nor given layout params
        // from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_create_score, null, false, bindingComponent);
    }
    public static ItemCreateScoreBinding bind(@NonNull android.view.View view) {
        // Wraps an already inflated view, using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCreateScoreBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The result is cast to this type, so the view must come from the item_create_score
        // layout.
        return (ItemCreateScoreBinding)bind(bindingComponent, view, R.layout.item_create_score);
    }
}
