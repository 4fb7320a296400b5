/*
 * Binds StartActivity's views by resource id when ButterKnife.inject runs, and reset nulls them
 * again. Each lookup uses findRequiredView, which fails with the quoted field description when the
 * id is missing from the layout. Because of that, the activity's callbacks and listeners use these
 * fields directly.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.views.PowerfulEditText;

public class StartActivity$$ViewInjector {
    /**
     * target is final so that the anonymous click listener below can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final com.sj33333.patrol.acitvities.StartActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_start, "field 'toolbar'");
        target.editAccount = (PowerfulEditText) finder.findRequiredView(source, R.id.edit_activity_start_account, "field 'editAccount'");
        target.editPassword = (PowerfulEditText) finder.findRequiredView(source, R.id.edit_activity_start_password, "field 'editPassword'");
        View view;
        // The login text is both stored in a field and given a listener, and a tap calls
        // onViewClicked, which starts handleLogin.
        view = finder.findRequiredView(source, R.id.text_activity_start_login, "field 'textLogin' and method 'onViewClicked'");
        target.textLogin = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(android.view.View v) {
                target.onViewClicked();
            }
        });
        target.rlActivityStart = (LinearLayout) finder.findRequiredView(source, R.id.rl_activity_start, "field 'rlActivityStart'");
        // The three spacer views are stored as plain View with no cast, since only their
        // visibility is changed.
        target.viewKeyBoard1 = finder.findRequiredView(source, R.id.view_activity_start_keyBoard1, "field 'viewKeyBoard1'");
        target.viewKeyBoard2 = finder.findRequiredView(source, R.id.view_activity_start_keyBoard2, "field 'viewKeyBoard2'");
        target.viewKeyBoard3 = finder.findRequiredView(source, R.id.view_activity_start_keyBoard3, "field 'viewKeyBoard3'");
        target.ll_Root = (LinearLayout) finder.findRequiredView(source, R.id.ll_activity_start_root, "field 'll_Root'");
    }

    /**
     * Only the fields are cleared; the click listener attached in inject stays on the view object.
     */
    public static void reset(com.sj33333.patrol.acitvities.StartActivity target) {
        target.toolbar = null;
        target.editAccount = null;
        target.editPassword = null;
        target.textLogin = null;
        target.rlActivityStart = null;
        target.viewKeyBoard1 = null;
        target.viewKeyBoard2 = null;
        target.viewKeyBoard3 = null;
        target.ll_Root = null;
    }
}
