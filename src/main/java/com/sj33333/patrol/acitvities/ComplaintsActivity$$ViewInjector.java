/*
 * Binds ComplaintsActivity's toolbar, tab strip, pager and error text. inject finds each required
 * view by id in the source, casts it to the field's type and assigns it. It also wires the error
 * text's click to onViewClicked, which calls refresh. reset sets all four fields back to null.
 */
package com.sj33333.patrol.acitvities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class ComplaintsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ComplaintsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_complaints, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tab_activity_complaints, "field 'tab'");
    target.tab = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager_activity_complaints, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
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

  /**
   * After reset the activity holds no view references, so any code that touches them then fails
   * with a null pointer.
   */
  public static void reset(ComplaintsActivity target) {
    target.toolbar = null;
    target.tab = null;
    target.viewpager = null;
    target.tvErr = null;
  }
}
