/*
 * Edits the remark of one parking space: it reads "placeRemark" and "carId" from the Intent
 * extras, pre-fills the text field, and on submit asks for confirmation before sending the trimmed
 * text with carId to editPlaceRemark. On a saved reply it toasts, waits one second on a background
 * thread, then returns the sent text under "placeRemark" with result code 0 and closes; on
 * failure or an error status it toasts and stays open. The progress dialog is built once in
 * onCreate and shown and hidden around the request. A tap on the content area clears focus and
 * hides the keyboard.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.views.AlertDialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceRemarkEditActivity extends BaseActivity {

    private Activity activity;
    private Toolbar toolbar;

    private EditText remarkET;

    private Button submitBtn;

    private String placeRemark;

    /**
     * Falls back to 0 when the extra is missing.
     */
    private int carId; //车位id

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_remark_edit);
        activity = this;
        this.remarkET = this.findViewById(R.id.remark_et);
        this.submitBtn = this.findViewById(R.id.submit_btn);
        this.toolbar = this.findViewById(R.id.toolbar_activity_place_remark_edit);
        ((RelativeLayout) this.findViewById(R.id.rl_content)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the field's focus, then hides the keyboard using the tapped view's window
                // token.
                hideKeyboard(view.getWindowToken());
            }
        });
        setTitle("编辑车位备注", true);
        // Must run before postData; showProgressDialog does nothing while progressDialog is null.
        createProgressDialog("提交中...", false);

        Bundle bundle = getIntent().getExtras();
        // getString yields null when the key is missing, and setText(null) shows an empty field.
        placeRemark = bundle.getString("placeRemark");
        carId = bundle.getInt("carId", 0);

        remarkET.setText(placeRemark);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogUtils instance = AlertDialogUtils.getInstance();
                instance.showConfirmDialog(activity, "确定提交？");
                instance.setOnButtonClickListener(new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        if (isNotNull()) {
                            postData();
                        }
                    }

                    @Override
                    public void onNegativeButtonClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });


            }
        });
    }

    private void postData() {
        showProgressDialog();
        String remarkStr = remarkET.getText().toString().trim();
        // The remark is trimmed before sending, so a remark of only spaces is sent as "".
        Call<String> remarkCall = Session.sjRetrofit.editPlaceRemark(SJExApi.getHeaderMapV3(activity),carId,remarkStr);
        remarkCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status gives no body: the remark was not saved.
                if (response.body() == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                hideProgressDialog();
                SJExApi.toast(activity,"提交成功");
                // The one-second pause runs on a new thread so the main thread keeps running; the
                // result Intent carries remarkStr, the text that was sent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt during the pause becomes a RuntimeException on that
                            // background thread.
                            throw new RuntimeException(e);
                        }
                        Intent data = new Intent();
                        data.putExtra("placeRemark", remarkStr);
                        setResult(0, data);
                        finish();
                        SJExApi.fadeInFadeOut(activity);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The dialog is hidden and the screen stays open, so the user can submit again.
                hideProgressDialog();
                SJExApi.toast(activity,"提交失败");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                SJExApi.fadeInFadeOut(activity);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        SJExApi.fadeInFadeOut(activity);
    }

    private boolean isNotNull() {
        return true;
    }


    /**
     * Focus is cleared even without a token; with a token, HIDE_NOT_ALWAYS hides the keyboard
     * unless it was shown with SHOW_FORCED.
     */
    private void hideKeyboard(IBinder iBinder) {
        remarkET.clearFocus();
        if (iBinder == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setTitle(String title, boolean showBackBtn) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (showBackBtn) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Passes a null title, so the dialog gets no title.
     */
    public void createProgressDialog(String message, boolean cancelable) {
        createProgressDialog(message, null, cancelable);
    }

    /**
     * Each call builds a new dialog and replaces the field; onCreate calls it once.
     */
    public void createProgressDialog(String message, String title, boolean cancelable) {
        progressDialog = new ProgressDialog(PlaceRemarkEditActivity.this);
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
    }

    public void showProgressDialog() {
        // The isShowing check avoids showing the dialog twice, and any exception from show() is
        // printed instead of thrown.
        if (progressDialog != null && !progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgressDialog() {
        // Dismisses only a visible dialog, so calling it when nothing is shown does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
