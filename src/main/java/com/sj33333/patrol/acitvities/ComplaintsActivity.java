/*
 * Shows complaints in tabbed pages backed by a ViewPager and keeps one fetched complaint list in
 * the bean field for all tabs. getData requests the list, stores the parsed result through
 * setBean, and posts an EventBus event keyed "complaint"; getBean hands out the stored result.
 * refresh can be reached from the error text, the toolbar menu item, or a matching activity
 * result. It shows a spinner, clears the bean, posts a "REFRESH" event, and calls getData again.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import anet.channel.util.Utils;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.MyFragmentPagerAdapter;
import com.sj33333.patrol.beans.ComplaintBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ComplaintsActivity extends BaseActivity {
    private static final String TAG = "ComplaintsActivity";
    Toolbar toolbar;
    TabLayout tab;
    ViewPager viewpager;
    TextView tvErr;
    private Activity activity = this;
    private ProgressDialog dialog;
    int page = 1;
    int length = 600;
    /**
     * Null until a fetch succeeds, and reset to null by every refresh; onFailure uses it to choose
     * between the error text and a toast.
     */
    private ComplaintBean bean;
    private int pageFor;
    private int pageForFirst = 1;
    private int pageForSecond = 1;
    private int pageForThird = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        ButterKnife.inject(this);
        Logger.init(TAG);
        setTitle("投诉列表", true);
        final MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(activity, getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // A limit of count minus one keeps every tab's page created. For example, with three tabs
        // two pages are kept on each side, so no page is destroyed while switching tabs.
        viewpager.setOffscreenPageLimit(adapter.getCount() - 1);
        tab.setupWithViewPager(viewpager);
        getData();
        PushAgent.getInstance(Utils.context).onAppStart();
    }

    public void getData() {
        tvErr.setVisibility(View.GONE);
        // One page that holds them all: the tabs have no paging of their own.
        Call<String> call = Session.sjRetrofit.complaintList(SJExApi.getHeaderMapV3(activity), page, length);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                unLoading();
                // This local shadows the field, so the field changes only through setBean.
                ComplaintBean bean = null;
                try {
                    bean = SJExApi.getGson().fromJson(response.body(), ComplaintBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any parsed object counts as data, even one with an empty list; only an
                // unparsable or null body shows the no-data text.
                if (bean != null) {
                    setBean(bean);
                    EventBus.getDefault().post(new PostData().add("complaint", "1"));
                } else {
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                unLoading();
                // Reads the field, not this callback's result. After refresh the field is null, so
                // a failed reload shows the clickable error text rather than a toast.
                if (bean == null || bean.getList().size() == 0) {
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("数据加载失败，点击重新加载");
                } else {
                    SJExApi.toast(Utils.context, "访问错误，请重试...");
                }
                t.printStackTrace();
            }
        });
    }

    private void setTitle(String title, boolean back) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (back) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_err) {
            tvErr.setVisibility(View.GONE);
            refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_complaint_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.item_activity_complaint:
                refresh();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact pair of request and result codes triggers a reload.
        if (requestCode == 6666 && resultCode == 66666) {
            refresh();
        }
    }

    public void refresh() {
        // The spinner is hidden again by unLoading in either callback of getData.
        onLoading(activity);
        bean = null;
        // This event goes out before the request starts; the "complaint" event follows only once a
        // response parses.
        EventBus.getDefault().post(new PostData().add("REFRESH", ""));
        getData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onLoading(Activity activity) {
        // Created once and reused for later refreshes.
        if (null == dialog) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        dialog.show();
    }

    public void unLoading() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public ComplaintBean getBean() {
        return bean;
    }

    public void setBean(ComplaintBean bean) {
        this.bean = bean;
    }
}
