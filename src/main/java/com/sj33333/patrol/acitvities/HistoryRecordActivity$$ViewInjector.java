/*
 * Binds HistoryRecordActivity's view fields to layout views by id and routes clicks on four of
 * them to the activity's onViewClicked. inject runs once from ButterKnife.inject(this) in the
 * activity's onCreate, before any field is read. reset later nulls every field that inject set.
 */
package com.sj33333.patrol.acitvities;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public class HistoryRecordActivity$$ViewInjector {

  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails during
   * injection with the description string naming the field or method. source is the activity
   * itself.
   */
  public static void inject(final ButterKnife.Finder finder, final HistoryRecordActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_history_record, "field 'toolbar'");
    target.recycler = (RecyclerView) finder.findRequiredView(source, R.id.recycler_activity_history_record, "field 'recycler'");
    target.refresh = (SmartRefreshLayout) finder.findRequiredView(source, R.id.refresh_activity_history_record, "field 'refresh'");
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
    target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.tab_activity_history, "field 'tabLayout'");
    target.tvPlateNumber = (TextView) finder.findRequiredView(source, R.id.tv_plate_number, "field 'tvPlateNumber'");
    // Reused as a temporary for the views that need both a field assignment and a click listener.
    View view;
    // The clear icon is stored in a field and also routed to onViewClicked, where it clears the
    // plate and reloads page 1.
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivInputClear' and method 'onViewClicked'");
    target.ivInputClear = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    target.ll_lock_un = (LinearLayout) finder.findRequiredView(source, R.id.ll_history_lock_un, "field 'll_lock_un'");
    target.tv_lock_un = (TextView) finder.findRequiredView(source, R.id.tv_lock_un, "field 'tv_lock_un'");
    target.ll_lock_hn = (LinearLayout) finder.findRequiredView(source, R.id.ll_history_lock_hn, "field 'll_lock_hn'");
    target.tv_lock_hn = (TextView) finder.findRequiredView(source, R.id.tv_lock_hn, "field 'tv_lock_hn'");
    target.tvChoose = (TextView) finder.findRequiredView(source, R.id.tv_choose, "field 'tvChoose'");
    target.ll_history_time = (LinearLayout) finder.findRequiredView(source, R.id.ll_history_time, "field 'll_history_time'");
    target.llLoading = (LinearLayout) finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    // The error text is clickable, and onViewClicked uses that click as the retry path when the
    // refresh layout is idle.
    view = finder.findRequiredView(source, R.id.tv_err, "field 'tv_err' and method 'onViewClicked'");
    target.tv_err = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // The plate-input row and the recognize button have no fields; they are only wired to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.rl_activity_history_record, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_recognize, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Nulls every field that inject assigned. The click listeners stay attached to the views.
   */
  public static void reset(HistoryRecordActivity target) {
    target.toolbar = null;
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
    target.tabLayout = null;
    target.tvPlateNumber = null;
    target.ivInputClear = null;
    target.ll_lock_un = null;
    target.tv_lock_un = null;
    target.ll_lock_hn = null;
    target.tv_lock_hn = null;
    target.tvChoose = null;
    target.ll_history_time = null;
    target.llLoading = null;
    target.tv_err = null;
  }
}
