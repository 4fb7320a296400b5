/*
 * Binds MainActivity's views for ButterKnife. inject looks up each required view by id in source,
 * casts it into the activity's package-private field, and sends clicks on the notice badge and
 * user row to onViewClicked. reset clears those fields again. Each lookup carries a description of
 * the field or method it serves, for the error raised when the view is missing.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_main, "field 'toolbar'");
    target.mRy = (RecyclerView) finder.findRequiredView(source, R.id.mRy, "field 'mRy'");
    target.tv_Name = (TextView) finder.findRequiredView(source, R.id.tv_activity_main_name, "field 'tv_Name'");
    View view;
    view = finder.findRequiredView(source, R.id.fl_activity_main_user_notice_count, "field 'fl_notice_count' and method 'onViewClicked'");
    target.fl_notice_count = (FrameLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.text_UserNoticeCount = (TextView) finder.findRequiredView(source, R.id.text_activity_main_user_notice_count, "field 'text_UserNoticeCount'");
    // The user row has no field; only its click listener is set.
    view = finder.findRequiredView(source, R.id.ll_user, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to their views.
   */
  public static void reset(MainActivity target) {
    target.toolbar = null;
    target.mRy = null;
    target.tv_Name = null;
    target.fl_notice_count = null;
    target.text_UserNoticeCount = null;
  }
}
