/*
 * Binds the sign-in fragment's view fields to views in its inflated layout and later releases
 * them. inject looks up each view by resource ID through ButterKnife's Finder, casts it to the
 * field's widget type and writes it straight into the fragment's package-visible field. reset
 * clears exactly the fourteen fields that inject sets, so the two methods must be kept in step.
 */
package com.sj33333.patrol.fragments;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.sj33333.patrol.R;

public class SignInFragment$$ViewInjector {
  /**
   * The finder decides how source is searched. findRequiredView throws when an ID is missing from
   * the layout, naming the quoted field in its message. A widget of another type under an ID makes
   * its cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SignInFragment target, Object source) {
    target.mTvCommit = (TextView) finder.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit'");
    target.mRvPhotos = (RecyclerView) finder.findRequiredView(source, R.id.rv_photos, "field 'mRvPhotos'");
    target.mMvSignIn = (MapView) finder.findRequiredView(source, R.id.mv_signin, "field 'mMvSignIn'");
    target.mTvClock = (TextView) finder.findRequiredView(source, R.id.tv_clock, "field 'mTvClock'");
    target.mTvLocation = (TextView) finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvAddress = (TextView) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.etRemarks = (EditText) finder.findRequiredView(source, R.id.et_remarksText, "field 'etRemarks'");
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvCompany = (TextView) finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mMapTx = (TextView) finder.findRequiredView(source, R.id.mMapTx, "field 'mMapTx'");
    target.gpsTx = (TextView) finder.findRequiredView(source, R.id.tv_openPermissions, "field 'gpsTx'");
    target.remarksText = (TextView) finder.findRequiredView(source, R.id.tv_remarksText, "field 'remarksText'");
    target.clockText = (TextView) finder.findRequiredView(source, R.id.tv_clockText, "field 'clockText'");
    target.signText = (TextView) finder.findRequiredView(source, R.id.tv_signText, "field 'signText'");
  }

  /**
   * Drops every view reference set by inject, so a field added to inject must also be nulled here.
   */
  public static void reset(SignInFragment target) {
    target.mTvCommit = null;
    target.mRvPhotos = null;
    target.mMvSignIn = null;
    target.mTvClock = null;
    target.mTvLocation = null;
    target.mTvAddress = null;
    target.etRemarks = null;
    target.mTvDate = null;
    target.mTvCompany = null;
    target.mMapTx = null;
    target.gpsTx = null;
    target.remarksText = null;
    target.clockText = null;
    target.signText = null;
  }
}
