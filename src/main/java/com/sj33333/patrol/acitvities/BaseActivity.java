/*
 * A shared activity base that colours the status bar and runs the app update check. checkUpdate
 * sends the current version code and uses a loading flag so only one check runs at a time. Both
 * callbacks call the endCheckApp hook, which does nothing here and which subclasses override to
 * restore their UI, and then clear the flag. A response with status 1 opens popUpdate, whose
 * upgrade button passes the download address to another app.
 */
package com.sj33333.patrol.acitvities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.sj33333.patrol.Session;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.tools.AppUpdateUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {
    private Context context = this;
    /**
     * True while a check is in flight; it is set before the request and cleared in both callbacks.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Above KitKat the window draws its own bar background with translucency off, and the
        // colour itself is set only from API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            //绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //取消透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#0589e9"));
            }
        }

    }

    public void checkUpdate() {
        if (loading) {
            return;
        }
        loading = true;

        // The version code is sent as a decimal string.
        Call<String> versionCall = Session.sjRetrofit2.checkUpdate(String.valueOf(AppUpdateUtils.getVersionCode(context)))
        ;
        versionCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("AAAAAA", String.valueOf(response.body()));
                // endCheckApp runs before the body is examined, so a subclass's spinner stops on
                // every response, including error bodies.
                endCheckApp();
                loading = false;
                if (response.body() == null) {
                    SJExApi.toast(context, "更新失败");
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // status must parse as the integer 1; a string "1" or 1.0 is a different
                    // object and shows no dialog. info falls back to an empty message, while a
                    // missing downurls throws into the catch and no dialog appears.
                    if (jsonObject.has("status") && jsonObject.get("status").equals(1)) {
                        popUpdate(jsonObject.has("info") ? jsonObject.getString("info") : "", jsonObject.get("downurls").toString()
                        );
                    }
                } catch (Exception e) {
                    Log.i("AAAAAA", "e:" + e.getMessage());
                    e.printStackTrace();
                }

                // Whatever the check's outcome, an intent whose ComplaintsActivity extra is true
                // moves on to that screen afterwards, and onFailure does the same.
                if (getIntent() != null && getIntent().getBooleanExtra("ComplaintsActivity", false)) {
                    startActivity(new Intent(context, ComplaintsActivity.class));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("AAAAAA", "e:" + t.getMessage());
                endCheckApp();
                loading = false;

                if (getIntent() != null && getIntent().getBooleanExtra("ComplaintsActivity", false)) {
                    startActivity(new Intent(context, ComplaintsActivity.class));
                }

            }
        });
    }

    /**
     * Hook called once when each check ends, on success or failure; it is empty here.
     */
    public void endCheckApp() {

    }

    /**
     * Shows info with an upgrade button that opens url through ACTION_VIEW, and a cancel button
     * that only dismisses the dialog.
     */
    public void popUpdate(String info, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("更新提示");
        builder.setMessage(info);
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }
}
