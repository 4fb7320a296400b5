/*
 * Links HistoryLockRecordActivity's view fields to views in its layout and sends clicks on the
 * search box and the recognize button to onViewClicked. inject must run after setContentView,
 * because each lookup goes through findRequiredView on the given source. reset nulls the same
 * fields afterwards.
 */
package com.sj33333.patrol.acitvities;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class HistoryLockRecordActivity$$ViewInjector {
    /**
     * Each findRequiredView call gets a description string that ButterKnife puts into its error
     * when the id is missing from the layout. target is final so the click listeners can capture
     * it.
     */
    public static void inject(ButterKnife.Finder finder, final com.sj33333.patrol.acitvities.HistoryLockRecordActivity target, Object source) {
        target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_history_record, "field 'toolbar'");
        View view;
        // The search box is both stored in btn_search and given a click listener, which is why its
        // description names a field and a method.
        view = finder.findRequiredView(source, R.id.rl_activity_history_record, "field 'btn_search' and method 'onViewClicked'");
        target.btn_search = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        // Passes the clicked view, so onViewClicked can choose its action by view
                        // id.
                        target.onViewClicked(v);
                    }
                }
                );
        target.recycler = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recycler_activity_history_record, "field 'recycler'");
        target.refresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) finder.findRequiredView(source, R.id.refresh_activity_history_record, "field 'refresh'");
        target.tv_His1 = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his1, "field 'tv_His1'");
        target.tv_His1X = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his1_x, "field 'tv_His1X'");
        target.ll_His1 = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_history_record_search_his1, "field 'll_His1'");
        target.tv_His2 = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his2, "field 'tv_His2'");
        target.tv_His2X = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his2_x, "field 'tv_His2X'");
        target.ll_His2 = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_history_record_search_his2, "field 'll_His2'");
        target.tv_His3 = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his3, "field 'tv_His3'");
        target.tv_His3X = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his3_x, "field 'tv_His3X'");
        target.ll_His3 = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_history_record_search_his3, "field 'll_His3'");
        target.tv_His4 = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his4, "field 'tv_His4'");
        target.tv_His4X = (TextView) finder.findRequiredView(source, R.id.tv_activity_history_record_search_his4_x, "field 'tv_His4X'");
        target.ll_His4 = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_history_record_search_his4, "field 'll_His4'");
        target.ll_His_root = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_history_record_search_his, "field 'll_His_root'");
        target.tab = (TabLayout) finder.findRequiredView(source, R.id.tab_activity_history, "field 'tab'");
        // The recognize button is not stored in any field; only its click listener is attached.
        view = finder.findRequiredView(source, R.id.rl_recognize, "method 'onViewClicked'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onViewClicked(v);
                    }
                }
                );
    }

    /**
     * Drops the view references held by the activity; the click listeners set on those views are
     * not removed here.
     */
    public static void reset(com.sj33333.patrol.acitvities.HistoryLockRecordActivity target) {
        target.toolbar = null;
        target.btn_search = null;
        target.recycler = null;
        target.refresh = null;
        target.tv_His1 = null;
        target.tv_His1X = null;
        target.ll_His1 = null;
        target.tv_His2 = null;
        target.tv_His2X = null;
        target.ll_His2 = null;
        target.tv_His3 = null;
        target.tv_His3X = null;
        target.ll_His3 = null;
        target.tv_His4 = null;
        target.tv_His4X = null;
        target.ll_His4 = null;
        target.ll_His_root = null;
        target.tab = null;
    }
}
