/*
 * Shows the usage history of one parking place as a paged list that supports pull-to-refresh and
 * pull-up-to-load-more. onCreate reads the place id, number and position from the intent, fills
 * the header views, sets up the refresh layout in setView and starts a refresh. Each refresh or
 * load-more calls getData, which sends the current page, length and place id and passes a
 * status-200 list to setData. setData replaces the list on refresh or appends to it on load-more,
 * then advances page. Every response path ends the matching refresh or load-more animation.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.HistoryParkingLotAdapter;
import com.sj33333.patrol.beans.ParkinglotBean;
import com.sj33333.patrol.beans.ParkinglotHistoryInfo;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryParkinglotActivity extends BaseActivity {

    private Activity activity = this;
    @InjectView(R.id.toolbar_activity_history_parkinglot)
    Toolbar toolbar;
    @InjectView(R.id.srl_history_parlinglot)
    SmartRefreshLayout srl_history_parkinglot;
    @InjectView(R.id.rv_history_parkinglot)
    RecyclerView rv_history_parkinglot;
    @InjectView(R.id.tv_parkinglot_number)
    TextView tv_parkinglot_number;
    @InjectView(R.id.tv_parkinglot_address)
    TextView tv_parkinglot_address;
    private ArrayList<ParkinglotHistoryInfo> list;
    private String parkinglot_id;
    private String parkinglot_num;
    private String parkinglot_pos;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and goes up by one in
     * setData after each status-200 response.
     */
    private int page = 1;
    /**
     * Sent as length, so each request asks for up to 8 records.
     */
    private int length = 8;
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_parkinglot);
        // Must run after setContentView so the annotated view fields can be found, and before
        // setTitle and setView use them.
        ButterKnife.inject(this);
        setTitle("车位历史使用情况", true);
        // All three extras must be present. If any is missing, only a toast is shown, and no list
        // setup or request happens.
        if (null == getIntent().getStringExtra("10000") || null == getIntent().getStringExtra("10002") || null == getIntent().getStringExtra("10001")) {
            showToast("错误的信息");
        } else {
            parkinglot_id = getIntent().getStringExtra("10000");
            parkinglot_num = getIntent().getStringExtra("10002");
            tv_parkinglot_number.setText(parkinglot_num);
            parkinglot_pos = getIntent().getStringExtra("10001");
            tv_parkinglot_address.setText(parkinglot_pos);
            setView();
            // autoRefresh fires the refresh listener set in setView, which makes the first request
            // with page 1.
            srl_history_parkinglot.autoRefresh();
            PushAgent.getInstance(this).onAppStart();
        }
    }

    private void setView() {
        srl_history_parkinglot.setRefreshHeader(new ClassicsHeader(activity));
        srl_history_parkinglot.setRefreshFooter(new ClassicsFooter(activity));
        //内容不满一页时不允许上拉加载
        srl_history_parkinglot.setEnableLoadMoreWhenContentNotFull(false);
        rv_history_parkinglot.setLayoutManager(new LinearLayoutManager(HistoryParkinglotActivity.this));
        // An empty adapter gives the list something to draw before the first response arrives;
        // setData later replaces it on refresh.
        rv_history_parkinglot.setAdapter(new HistoryParkingLotAdapter(HistoryParkinglotActivity.this, new ArrayList<ParkinglotHistoryInfo>()));
        //刷新事件
        srl_history_parkinglot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoadMore=false;
                // A refresh always starts again from page 1, while load-more keeps the page that
                // setData advanced.
                page = 1;
                getData(isLoadMore);
            }
        });
        //加载更多事件
        srl_history_parkinglot.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore=true;
                getData(isLoadMore);
            }
        });
    }

    private Map<String, String> getParamMap() {
        PostData data = new PostData();
        // For example, after one refresh and one load-more, page is 3, so the map holds page=3,
        // length=8 and the place_id from the intent.
        data.add("page", String.valueOf(page))
                .add("length", String.valueOf(length))
                .add("place_id",parkinglot_id);
        return data.getMap();
    }

    private void setData(ArrayList<ParkinglotHistoryInfo> _list, boolean isLoadMore) {
        // This runs on every status-200 response, even when the returned list is empty.
        page++;
        // A refresh swaps in the new list and a new adapter over it. A load-more appends to the
        // same list and only notifies the adapter already wrapping it.
        if (!isLoadMore) {
            srl_history_parkinglot.finishRefresh();
            list = _list;
            rv_history_parkinglot.setAdapter(new HistoryParkingLotAdapter(HistoryParkinglotActivity.this, list));
        } else {
            list.addAll(_list);
            srl_history_parkinglot.finishLoadMore();
            rv_history_parkinglot.getAdapter().notifyDataSetChanged();
        }
    }

    private void getData(final boolean isLoadMore) {
        Session.sjRetrofit.getParkinglotHistory(SJExApi.getHeaderMapV3(activity), getParamMap()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.e(response.body());
                ParkinglotBean bean = SJExApi.getGson().fromJson(response.body(), ParkinglotBean.class);
                // An error status or an empty body leaves no bean and counts as a failed request.
                if (bean == null) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // Only status 200 counts as data. Any other status shows the server's info text
                // and just stops the running animation.
                if (bean.getStatus() == 200) {
                    setData(bean.getList(), isLoadMore);
                    // An empty page still goes through setData first, so the animation has already
                    // ended when this toast appears.
                    if (bean.getList().size() == 0) {
                        showToast("没有更多数据了");
                    }
                } else {
                    showToast(bean.getInfo());
                    // isLoadMore is the value captured when this request began, so the animation
                    // that gets finished is the one that started it.
                    if (!isLoadMore) {
                        srl_history_parkinglot.finishRefresh();
                    } else {
                        srl_history_parkinglot.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showToast("访问出错");
                if (!isLoadMore) {
                    srl_history_parkinglot.finishRefresh();
                } else {
                    srl_history_parkinglot.finishLoadMore();
                }
            }
        });
    }

    private void setTitle(String title, boolean isHomeAsUp) {
        // A null or empty title becomes an empty string.
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (isHomeAsUp) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setTitle closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
