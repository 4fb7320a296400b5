/*
 * Shows a page in a BridgeWebView and serves a set of JavaScript bridge calls from that page.
 * onCreate reads the url and title extras, checks for a logged-in user and then builds the view.
 * The view is set up in order: WebView settings, bridge handlers, the page client and the
 * pull-to-refresh wiring. The first load runs posted to the refresh layout with extra headers. The
 * loadError flag is set by the error callbacks, cleared on refresh and read when a page finishes,
 * to decide whether the no_network image is shown.
 */
package com.sj33333.patrol.acitvities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.ImageBean;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.beans.WebData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.jsbridge.BridgeHandler;
import com.sj33333.patrol.jsbridge.BridgeWebView;
import com.sj33333.patrol.jsbridge.BridgeWebViewClient;
import com.sj33333.patrol.jsbridge.CallBackFunction;
import com.sj33333.patrol.views.VerticalSwipeRefreshLayout;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    private static final String TAG = "WebActivity1";
    public BridgeWebView bw_web;
    VerticalSwipeRefreshLayout srl_web;
    Toolbar toolbar;
    ImageView no_network;
    private boolean loadError = false;
    private UserBean user;
    /**
     * Assigned when the activity is constructed; the anonymous handlers and runnables below use it
     * as their Context.
     */
    private Context context = this;
    private String url = "";
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.inject(this);
        PushAgent.getInstance(context).onAppStart();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to an empty string, so url and title are never null once the extras exist;
            // without extras, url keeps "" and title stays null.
            url = bundle.getString("url", "");
            title = bundle.getString("title", "");
        }
        setTitle(title, true);
        user = SJExApi.getUserBean();
        if (user == null) {
            SJExApi.toast(context, "用户信息出现未知错误，请重新登录再次尝试。");
            finish();
        } else {
            Log.i(TAG, "user: " + user.toString());
        }
        setView();
    }

    private void setView() {
        setWebView();
        setAllHandler();
        setWebViewClient();
        srl_web.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bw_web.reload();
                // Cleared so that the next onPageFinished hides no_network, unless another error
                // callback sets the flag again during the reload.
                loadError = false;
            }
        });

        // Deferred to the layout's message queue, so the spinner is turned on and the first load
        // begins after onCreate has finished laying out the view.
        srl_web.post(new Runnable() {
            @Override
            public void run() {
                srl_web.setRefreshing(true);
                bw_web.loadUrl(url, SJExApi.getHeaderMapV3(context));
            }
        });
        srl_web.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Pull-to-refresh only starts when the page reports a scroll top of 0 or less;
                // otherwise the gesture scrolls the page.
                return bw_web.getScrollTop() > 0;
            }
        });
    }

    private void setWebView() {
        bw_web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        bw_web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebSettings webSettings = bw_web.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String ua = webSettings.getUserAgentString();
        // Appends app tokens to the default user agent. For example, with version code 12 and name
        // 1.2 it ends in " developer/sjapp platform/parking versionCode/12 versionName/1.2".
        ua = ua + " developer/sjapp platform/parking versionCode/" + SJExApi.getVersionCode(context) + " versionName/" + SJExApi.getVersionName(context);
        webSettings.setUserAgentString(ua);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // Remote WebView debugging is turned on only on KitKat and later, and only for builds
        // whose manifest marks the app debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            bw_web.setWebContentsDebuggingEnabled(true);
        }
    }

    private void setAllHandler() {
        // Only logs; it never calls function, so the page's callback for this handler never gets a
        // reply.
        bw_web.registerHandler("initHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("init", "on ");
            }
        });
        // Replies with a JSON string holding state_code "200" and userInfo, which is the Gson form
        // of user. If the user is null it replies with the shared 204 status string.
        bw_web.registerHandler("checkLoginHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "checkLoginHandler,检查登录");
                if (user != null) {
                    Log.i(TAG, "checkLoginHandler,数据库有数据");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("state_code","200");
                        // If this conversion throws, the object may hold only state_code, and it
                        // is still sent.
                        object.put("userInfo", new JSONObject(new Gson().toJson(user)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    function.onCallBack(object.toString());
                } else {
                    function.onCallBack(SJExApi.sStatusCode204);
                }
            }
        });
        bw_web.registerHandler("navCtlHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "navCtlHandler:" + data);
                // Only checks that data is non-empty; its content is not acted on beyond being
                // logged.
                if (!TextUtils.isEmpty(data)) {
                    function.onCallBack(SJExApi.sStatusCode200);
                } else {
                    function.onCallBack(SJExApi.sStatusCode204);
                }
            }

        });
/**
 * 通过H5请求打开web
 */
        bw_web.registerHandler("openNewWindowHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "openNewWindowHandler:" + data);
                // Gson returns null for empty input, which skips the switch. Only the "webview"
                // module is handled; any other module and every successful case send no reply to
                // the page.
                WebData webData = new Gson().fromJson(data, WebData.class);
                if (webData != null) {
                    switch (webData.getModule()) {
                        case "webview":

                            String url = webData.getUrl();
                            Log.i(TAG, "url:" + url);
                            // Opens another instance of this activity, which loads the given url
                            // with the given title.
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title", webData.getTitle());
                            intent.putExtra("url", url);
                            startActivity(intent);
                            break;
                    }
                }

            }

        });
        /**
         * 展示图片处理
         */
        bw_web.registerHandler("showImagesHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (data != null) {
                    Log.i(TAG, "showImagesHandler:" + data);
                    ImageBean imageBean = new Gson().fromJson(data, ImageBean.class);
                    if (imageBean != null) {
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        ArrayList<String> nameList = new ArrayList<>();
                        List<ImageBean.PhotoListBean> list = imageBean.getPhoto_list();
                        // Builds two parallel lists, so index i holds both the image and the
                        // description of the same photo, and position selects the one shown first.
                        for (int i = 0; i < list.size(); i++) {
                            stringArrayList.add(list.get(i).getImage());
                            nameList.add(list.get(i).getDescribe());
                        }

                        Intent intent = new Intent(context, PictureShowActivity.class);
                        intent.putStringArrayListExtra("list", stringArrayList);
                        intent.putStringArrayListExtra("name", nameList);
                        intent.putExtra("position", imageBean.getPosition());
                        startActivity(intent);
                    }

                }
            }
        });

    }


    private void setWebViewClient() {
        // Each override calls super first, so the base client's own handling still runs before the
        // refresh and error state is updated here.
        bw_web.setWebViewClient(new BridgeWebViewClient(bw_web) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                srl_web.setRefreshing(false);
                // loadError decides visibility only when a load completes; the error callbacks
                // alone do not show the image.
                if (loadError) {
                    no_network.setVisibility(View.VISIBLE);
                } else {
                    no_network.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                srl_web.setRefreshing(false);
                // This older callback flags every error it receives.
                loadError = true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // In this overload, failures of sub-resources such as images or scripts are
                // ignored, and only a failed main document shows no_network.
                if (request.isForMainFrame()) {
                    srl_web.setRefreshing(false);
                    loadError = true;
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "url: " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setTitle(String title, boolean isShowHome) {
        // A null or empty title is shown as blank. The toolbar must be set as the support action
        // bar before getSupportActionBar can return it to enable the up arrow.
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (isShowHome) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
