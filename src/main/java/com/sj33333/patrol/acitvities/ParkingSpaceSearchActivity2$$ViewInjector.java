/*
 * Generated binder for ParkingSpaceSearchActivity2 that looks up each view by id, assigns it to
 * the matching package-visible field, and sends clicks from btnSubmit, tv_newly and tv_newCw to
 * target.onViewClicked. ButterKnife.inject calls inject with the activity as source, and reset
 * later clears the fields.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.views.PowerfulEditText;

public class ParkingSpaceSearchActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingSpaceSearchActivity2 target, Object source) {
    // The description string given with each lookup goes into the error that ButterKnife raises if
    // the layout lacks that id, so every id listed here must exist in the layout.
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_parking_space_search, "field 'toolbar'");
    target.etPlateNumber = (EditText) finder.findRequiredView(source, R.id.etPlateNumber, "field 'etPlateNumber'");
    target.imgIcon = (ImageView) finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    View view;
    // The same view is both stored in the field and given a listener, so onViewClicked receives
    // the button itself and can switch on its id.
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.rlPlateNumber = (RelativeLayout) finder.findRequiredView(source, R.id.rlPlateNumber, "field 'rlPlateNumber'");
    target.edit_2 = (PowerfulEditText) finder.findRequiredView(source, R.id.edit_activity_parking_space_search_2, "field 'edit_2'");
    target.rl_recognize = (RelativeLayout) finder.findRequiredView(source, R.id.rl_recognize, "field 'rl_recognize'");
    view = finder.findRequiredView(source, R.id.text_activity_start_newly, "field 'tv_newly' and method 'onViewClicked'");
    target.tv_newly = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.text_activity_start_newcw, "field 'tv_newCw' and method 'onViewClicked'");
    target.tv_newCw = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.iv_black = (ImageView) finder.findRequiredView(source, R.id.iv_black, "field 'iv_black'");
    target.tv_Count = (TextView) finder.findRequiredView(source, R.id.tv_activity_create_record_count, "field 'tv_Count'");
  }

  /**
   * Only the field references are set to null; the click listeners stay on the views themselves.
   */
  public static void reset(ParkingSpaceSearchActivity2 target) {
    target.toolbar = null;
    target.etPlateNumber = null;
    target.imgIcon = null;
    target.btnSubmit = null;
    target.rlPlateNumber = null;
    target.edit_2 = null;
    target.rl_recognize = null;
    target.tv_newly = null;
    target.tv_newCw = null;
    target.iv_black = null;
    target.tv_Count = null;
  }
}
