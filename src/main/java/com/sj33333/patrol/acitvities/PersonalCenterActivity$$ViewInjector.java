/*
 * Binds PersonalCenterActivity: inject looks up each required view by id in source, assigns the
 * six view fields, and gives seven rows click listeners that all forward to target.onViewClicked,
 * which then dispatches on the clicked view's id. The text passed to findRequiredView names the
 * field or method that needs the view, for reporting a missing id. It must run after the layout is
 * set so the ids resolve, and reset clears the fields again.
 */
package com.sj33333.patrol.acitvities;

import android.view.View;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class PersonalCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,  final com.sj33333.patrol.acitvities.PersonalCenterActivity target, Object source) {
    View view;
    // Uses direct field injection.
    target.toolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_personal_center, "field 'toolbar'");
    target.text_Name = (android.widget.TextView) finder.findRequiredView(source, R.id.text_activity_personal_center_name, "field 'text_Name'");
    target.text_Account = (android.widget.TextView) finder.findRequiredView(source, R.id.text_activity_personal_center_account, "field 'text_Account'");
    target.text_Phone = (android.widget.TextView) finder.findRequiredView(source, R.id.text_activity_personal_center_phone, "field 'text_Phone'");
    target.tv_bluetooth = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_bluetooth, "field 'tv_bluetooth'");
    // The Bluetooth row is both a field and a click target, so the same lookup is assigned and
    // given a listener.
    view = finder.findRequiredView(source, R.id.rl_activity_personal_Bluetooth, "field 'rl_activity_personal_Bluetooth' and method 'onViewClicked'");
    target.rl_activity_personal_Bluetooth = (android.widget.RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    // The remaining rows are only click targets; the view variable is reused for each lookup.
    view = finder.findRequiredView(source, R.id.rl_activity_personal_center_address, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.text_activity_personal_center_logout, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_personal_center_about, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_test, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_personal_check, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity_personal_my_record, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  public static void reset(com.sj33333.patrol.acitvities.PersonalCenterActivity target) {
    target.toolbar = null;
    target.text_Name = null;
    target.text_Account = null;
    target.text_Phone = null;
    target.tv_bluetooth = null;
    target.rl_activity_personal_Bluetooth = null;
  }
}
