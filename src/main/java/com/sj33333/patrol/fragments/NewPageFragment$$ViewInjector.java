/*
 * Binds the three views NewPageFragment uses from its inflated layout into its package-private
 * fields, and clears them again. inject looks up each id in source, casts it to the field's type
 * and sends clicks on the error text to onViewClicked. reset sets the fields to null, and the
 * fragment's callbacks test for that to tell that the view is gone.
 */
package com.sj33333.patrol.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public class NewPageFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.sj33333.patrol.fragments.NewPageFragment target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.recycler_fragment_page, "field 'recycler'");
        target.recycler = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.refresh_fragment_page, "field 'refresh'");
        target.refresh = (SmartRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.tv_err, "field 'tvErr' and method 'onViewClicked'");
        target.tvErr = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    public static void reset(com.sj33333.patrol.fragments.NewPageFragment target) {
        target.recycler = null;
        target.refresh = null;
        target.tvErr = null;
    }
}
