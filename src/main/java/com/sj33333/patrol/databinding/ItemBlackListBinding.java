/*
 * Inflates the item_black_list layout, or attaches a view already inflated from it, and returns
 * the result as this binding type, which holds one blacklist entry for the row. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads, which
 * give the layout id to ViewDataBinding. A concrete subclass supplies setBlack.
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
import com.sj33333.patrol.beans.BlackListBean;

/**
 * A typed binding for the item_black_list layout, holding one BlackListBean.ListBean.
 */
public abstract class ItemBlackListBinding extends ViewDataBinding {
    /**
     * The entry that getBlack returns; it stays null until a subclass assigns it.
     */
    @Bindable
    protected BlackListBean.ListBean mBlack;

    /**
     * The Impl uses 0 local fields, so the entry is not observed for changes.
     */
    protected ItemBlackListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setBlack(@Nullable BlackListBean.ListBean black);

    @Nullable
    public BlackListBean.ListBean getBlack() {
        return mBlack;
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies the row's layout params, and with attachToRoot true the row is also added
        // to root.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_black_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Like passing a null root with attachToRoot false: the row gets no parent layout params
        // and is not attached to anything.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_black_list, null, false, bindingComponent);
    }
    public static ItemBlackListBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemBlackListBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The view must have been inflated from item_black_list, or the cast fails.
        return (ItemBlackListBinding)bind(bindingComponent, view, R.layout.item_black_list);
    }
}
