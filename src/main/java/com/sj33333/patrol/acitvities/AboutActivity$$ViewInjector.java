/*
 * Binds each view field of AboutActivity to its layout view by resource id, and clears the fields
 * again. inject looks up every id from source through the ButterKnife finder and casts the result
 * to the field's type; the string argument names the field in the error that findRequiredView
 * raises when an id is absent. reset nulls the same twelve fields, so the activity keeps no view
 * references afterwards. Field names and ids differ in places, for example rl_qlcode1 against
 * rl_qrcode_1 and tv_appversion against tv_version, so the ids, not the names, decide which view
 * is bound.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class AboutActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
        target.toolbar = ((Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_about, "field 'toolbar'"));
        target.rl_look_qrcode1 = ((RelativeLayout) finder.findRequiredView(source, R.id.rl_look_qrcode1, "field 'rl_look_qrcode1'"));
        target.rl_qlcode1 = ((RelativeLayout) finder.findRequiredView(source, R.id.rl_qrcode_1, "field 'rl_qlcode1'"));
        target.rl_qlcode2 = ((RelativeLayout) finder.findRequiredView(source, R.id.rl_qrcode_2, "field 'rl_qlcode2'"));
        target.rl_look_qrcode2 = ((RelativeLayout) finder.findRequiredView(source, R.id.rl_look_qrcode2, "field 'rl_look_qrcode2'"));
        target.iv_qrcode1 = ((ImageView) finder.findRequiredView(source, R.id.iv_qrcode_1, "field 'iv_qrcode1'"));
        target.iv_qrcode2 = ((ImageView) finder.findRequiredView(source, R.id.iv_qrcode_2, "field 'iv_qrcode2'"));
        target.iv_1 = ((ImageView) finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'"));
        target.iv_2 = ((ImageView) finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'"));
        target.rl_version = ((RelativeLayout) finder.findRequiredView(source, R.id.rl_version, "field 'rl_version'"));
        target.tv_appversion = ((TextView) finder.findRequiredView(source, R.id.tv_version, "field 'tv_appversion'"));
        // pb_loading is the spinner whose visibility the activity uses as its in-progress flag for
        // the update check.
        target.pb_loading = ((ProgressBar) finder.findRequiredView(source, R.id.pb_checkupdating, "field 'pb_loading'"));
    }

    public static void reset(AboutActivity target) {
        target.toolbar = null;
        target.rl_look_qrcode1 = null;
        target.rl_qlcode1 = null;
        target.rl_qlcode2 = null;
        target.rl_look_qrcode2 = null;
        target.iv_qrcode1 = null;
        target.iv_qrcode2 = null;
        target.iv_1 = null;
        target.iv_2 = null;
        target.rl_version = null;
        target.tv_appversion = null;
        target.pb_loading = null;
    }
}
