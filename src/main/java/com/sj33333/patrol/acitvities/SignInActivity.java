/*
 * Hosts SignInFragment on a titled screen, adding it to the fl_fragment container when the
 * activity is created. Both up and back finish the screen with the SJExApi fade transition. The
 * progress helpers work as a pair: createProgressDialog builds the dialog, and showProgressDialog
 * and hideProgressDialog then act on it. Show and hide do nothing until a dialog exists, and they
 * swallow exceptions thrown by the dialog.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.fragments.SignInFragment;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;

public class SignInActivity extends BaseActivity {

    private static final String TAG = "PersonalCenterActivity";
    /**
     * Kept as a field so the transition helper always receives this activity instance.
     */
    private Activity activity = SignInActivity.this;
    protected ProgressDialog progressDialog;
    Toolbar toolbar;

    private SignInFragment signInFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.inject(this);

        setTitle("打卡", true);
        Logger.init(TAG);
        signInFragment = new SignInFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, signInFragment).commit();
    }


    /**
     * When canGoBack is true the up arrow is shown, and its taps arrive in onOptionsItemSelected
     * as android.R.id.home.
     */
    private void setTitle(String string, boolean canGoBack) {
        toolbar.setTitle(TextUtils.isEmpty(string) ? "" : string);
        setSupportActionBar(toolbar);
        if (canGoBack) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The transition is applied right after finish so that it affects this exit.
                SJExApi.fadeInFadeOut(activity);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The framework's back handling runs first; the explicit finish and fade then match the
        // up-arrow path.
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut(activity);
    }

    /**
     * Passes a null title, so the dialog gets a message but no title.
     */
    public void createProgressDialog(String message, boolean cancelable) {
        createProgressDialog(message, null, cancelable);
    }

    public void createProgressDialog(String message, String title, boolean cancelable) {
        // Each call replaces the stored dialog, so later show and hide calls reach only the newest
        // one.
        progressDialog = new ProgressDialog(this);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
    }

    public void showProgressDialog() {
        if (progressDialog != null) {
            // The isShowing check stops a second show on a dialog that is already visible.
            if (!progressDialog.isShowing()) {
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
