/*
 * Binds SignInActivity's toolbar from toolbar_activity_sign when ButterKnife.inject runs, failing
 * if the layout lacks that id; reset sets it back to null.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class SignInActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.sj33333.patrol.acitvities.SignInActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_sign, "field 'toolbar'");
    }

    public static void reset(com.sj33333.patrol.acitvities.SignInActivity target) {
        target.toolbar = null;
    }
}
