/*
 * Binds the recycler and the refresh layout of PageFragment's inflated view into its fields
 * through inject, looking up each id in source and casting it. reset sets both back to null when
 * the view is torn down.
 */
package com.sj33333.patrol.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public class PageFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.sj33333.patrol.fragments.PageFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_fragment_page, "field 'recycler'");
        target.recycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.refresh_fragment_page, "field 'refresh'");
        target.refresh = (SmartRefreshLayout) view;
    }

    public static void reset(com.sj33333.patrol.fragments.PageFragment target) {
        target.recycler = null;
        target.refresh = null;
    }
}
