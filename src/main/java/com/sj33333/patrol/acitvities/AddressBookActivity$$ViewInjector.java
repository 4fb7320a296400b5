/*
 * Binds AddressBookActivity's toolbar, list, refresh layout and error text to their layout ids,
 * and routes clicks on the search row to onViewClicked. reset nulls only the four fields and
 * leaves the search row's click listener in place.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public class AddressBookActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddressBookActivity target, Object source) {
        target.toolbar = ((Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_address_book, "field 'toolbar'"));
        target.recycler = ((RecyclerView) finder.findRequiredView(source, R.id.recycler_activity_address_book, "field 'recycler'"));
        target.refresh = ((SmartRefreshLayout) finder.findRequiredView(source, R.id.refresh_activity_address_book, "field 'refresh'"));
        target.tvErr = ((TextView) finder.findRequiredView(source, R.id.tv_err, "field 'tvErr'"));
        // The search row is looked up only to attach the listener and is never stored on the
        // activity, so onViewClicked must stay reachable from this class.
        finder.findRequiredView(source, R.id.rl_activity_address_book, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClicked();
            }
        });
    }

    public static void reset(AddressBookActivity target) {
        target.toolbar = null;
        target.recycler = null;
        target.refresh = null;
        target.tvErr = null;
    }
}
