/*
 * Runs the login screen. On create it prefills the last account and tries a silent login with a
 * stored "X-Token"; otherwise the login button sends the typed account and password through
 * handleLogin. Both paths call Session.sjRetrofit, parse the String body into UserBean with Gson,
 * and on success store the token and profile via saveUserInfo, open MainActivity with the bean and
 * finish. One lazily created spinner dialog covers each request. A soft-input listener hides three
 * spacer views while the keyboard is open.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.views.PowerfulEditText;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends BaseActivity {

    /**
     * Both refer to this instance, so the anonymous callbacks can reach it without a qualified
     * this.
     */
    private Context context = StartActivity.this;
    private Activity activity = StartActivity.this;

    Toolbar toolbar;
    PowerfulEditText editAccount;
    PowerfulEditText editPassword;
    TextView textLogin;
    /**
     * Made visible whenever the silent login cannot go on, so the user can fall back to the form.
     */
    LinearLayout rlActivityStart;
    View viewKeyBoard1;
    View viewKeyBoard2;
    View viewKeyBoard3;
    LinearLayout ll_Root;

    private ProgressDialog dialog;
    private static final String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.inject(this);

        setTitle(getString(R.string.sj_login), false);
        Logger.init(TAG);

        // Reads the "Account" value saved after the last successful password login, defaulting to
        // an empty field.
        editAccount.setText(SJExApi.getSP(context, "Account", ""));
        ll_Root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
            }
        });
        // The request runs asynchronously, so the listener and push setup below go ahead before
        // its callback arrives.
        tokenLogin();

        KeyboardUtils.registerSoftInputChangedListener(activity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A positive height means the keyboard is open, so the spacer views are removed to
                // give the form room.
                if (height > 0) {
                    viewKeyBoard1.setVisibility(View.GONE);
                    viewKeyBoard2.setVisibility(View.GONE);
                    viewKeyBoard3.setVisibility(View.GONE);
                } else {
                    viewKeyBoard1.setVisibility(View.VISIBLE);
                    viewKeyBoard2.setVisibility(View.VISIBLE);
                    viewKeyBoard3.setVisibility(View.VISIBLE);
                }
            }
        });

        PushAgent.getInstance(context).onAppStart();
        // This extra opens ComplaintsActivity on top at once, while any token login is still
        // pending.
        if (getIntent()!=null&&getIntent().getBooleanExtra("ComplaintsActivity",false)){
            startActivity(new Intent(context,ComplaintsActivity.class));
        }
    }

    private void tokenLogin() {
        // With no stored token, or only whitespace, no request is made: the form shows and
        // checkUpdate runs.
        String token = SJExApi.getSP(context, "X-Token");
        if (token == null || token.trim().length() == 0) {
            rlActivityStart.setVisibility(View.VISIBLE);
            checkUpdate();
            return;
        }
        onLoading(activity);
        if (TextUtils.isEmpty(token)) {
            unLoading();
            rlActivityStart.setVisibility(View.VISIBLE);
            return;
        }

        Session.sjRetrofit
                .tokenLogin(SJExApi.getHeaderMapV3(context))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i(TAG, "onResponse: "+response.code());

                        // A 401 clears the stored token and profile JSON, so the next launch will
                        // not retry with them.
                        if (response.code()==401){
                            SJExApi.deleteSP(context, "X-Token");
                            SJExApi.deleteSP(context, "userInfoJson");
                        }

                        unLoading();
                        UserBean data;
                        try {
                            // A non-success response has a null body, which Gson turns into null,
                            // so it falls into the failure branch below.
                            data = SJExApi.getGson().fromJson(response.body(), UserBean.class);
                        } catch (Exception e) {
                            rlActivityStart.setVisibility(View.VISIBLE);
                            data = null;
                            e.printStackTrace();
                        }
                        // The token is deleted, a failure toast is shown, the form is revealed and
                        // checkUpdate runs.
                        if (data == null) {
                            SJExApi.deleteSP(context, "X-Token");
                            SJExApi.toast(context, "登录失败");
                            rlActivityStart.setVisibility(View.VISIBLE);
                            checkUpdate();
                        } else {
                            saveUserInfo(response.body(), data);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("userBeanParcelable", data);
                            startActivity(intent);
                            SJExApi.fadeInFadeOut(activity);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        unLoading();
                        t.printStackTrace();
                        // A network failure keeps the stored token, so a later launch can try the
                        // silent login again.
                        rlActivityStart.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setTitle(String string, boolean canGoBack) {
        // The title is set only when the toolbar is present.
        if (toolbar != null) {
            toolbar.setTitle(TextUtils.isEmpty(string) ? "" : string);
        }
        setSupportActionBar(toolbar);
        if (canGoBack) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Uses the given view's window token and returns quietly if the input service is unavailable.
     */
    public void hideSoftInput(View keyInput) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(keyInput.getWindowToken(), 0);
    }

    /**
     * Wired to the login text by the view injector.
     */
    public void onViewClicked() {
        handleLogin();
    }

    private void handleLogin() {
        hideSoftInput(editPassword);

        // Both values are trimmed, so input of only spaces is rejected with a toast before any
        // request is made.
        final String account = editAccount.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            SJExApi.toast(context, "账户不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            SJExApi.toast(context, "密码不能为空！");
            return;
        }
        onLoading(activity);

        PostData postData = new PostData();
        postData.add("account", account);
        postData.add("password", password);
        // This login sends headers without a token, since the user has none yet.
        Session.sjRetrofit
                .login(postData.getMap(), SJExApi.getHeaderMapNoToken(context))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        unLoading();
                        UserBean data = null;
                        try {
                            data = SJExApi.getGson().fromJson(response.body(), UserBean.class);
                        } catch (Exception e) {
                            data = null;
                            e.printStackTrace();
                        }
                        if (data == null) {
                            String message;
                            // The HTTP reason phrase is URL-decoded as UTF-8; if it is empty or
                            // decoding fails, the fallback "登录失败" is shown instead.
                            if (response != null) {
                                try {
                                    message = URLDecoder.decode(response.message(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    message = "";
                                    e.printStackTrace();
                                }
                            } else {
                                message = "";
                            }
                            if (message.length() == 0) {
                                message = "登录失败";
                            }
                            SJExApi.toast(context, message);
                        } else {
                            saveUserInfo(response.body(), data);
                            // The account is saved only here, after a successful password login,
                            // and is what onCreate prefills.
                            SJExApi.putSP(context, "Account", account);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("userBeanParcelable", data);
                            startActivity(intent);
                            SJExApi.fadeInFadeOut(activity);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        unLoading();
                        t.printStackTrace();
                        SJExApi.toast(context, "登录失败");
                    }
                });
    }

    /**
     * Stores the token, the raw response JSON, lpr_times under the key "plr_times" and lpr_vip;
     * any code reading these values must use the same keys.
     */
    private void saveUserInfo(String body, UserBean data) {
        /* 保存个人信息 */
        SJExApi.putSP(context, "X-Token", data.getToken());
        SJExApi.putSP(context, "userInfoJson", body);
        SJExApi.putSP(context, "plr_times", data.getLpr_times());
        Log.e(TAG, data.getLpr_vip() + "");
        SJExApi.putSP(context, "lpr_vip", data.getLpr_vip());
    }

    public void onLoading(Activity activity) {
        // The dialog is created once with outside touches ignored and then reused by both login
        // paths.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dialog.show();
    }

    public void unLoading() {
        // Does nothing if onLoading never ran.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
