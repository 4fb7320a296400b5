/*
 * Binds the views that CarReportActivity's fields refer to. inject looks up each required view by
 * id in the given source, casts it to the field's type and stores it. It also attaches a click
 * listener to the error text that forwards to onViewClicked. reset clears the same four fields, so
 * any view access after it finds null.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public class CarReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_car_report, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.recycler_activity_car_report, "field 'recycler'");
    target.recycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.refresh_activity_car_report, "field 'refresh'");
    target.refresh = (SmartRefreshLayout) view;
    // The description string names both the field and the method, so a missing view reports both
    // of them.
    view = finder.findRequiredView(source, R.id.tv_err, "field 'tvErr' and method 'onViewClicked'");
    target.tvErr = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  public static void reset(CarReportActivity target) {
    target.toolbar = null;
    target.recycler = null;
    target.refresh = null;
    target.tvErr = null;
  }
}
