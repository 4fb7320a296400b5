/*
 * Shows the user's own records as a paged list fetched from getPlaceVerify, with pull-to-refresh
 * and load-more through the binding's refreshLayout. The fields page and list are the shared
 * state: refresh resets page to 1 and clears list, load-more bumps page, and each response appends
 * its rows through initAdapter. A failed or empty page rolls page back so the same page is asked
 * for again next time. Before a row is shown it gets a click listener that opens
 * ParkingManageActivity with that row's name and id.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.BR;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.MyRecordAdapter;
import com.sj33333.patrol.beans.PlaceVerifyBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.databinding.ActivityMyRecordBinding;
import com.sj33333.patrol.interfaces.SJExApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的记录
 */
public class ParkingMyRecordActivity extends BaseActivity {
    private String TAG = "ParkingMyRecordActivity,";
    private Context context;
    private MyRecordAdapter adapter;
    /**
     * Holds the rows of every page loaded so far; the adapter is built on this same instance, so
     * appending to it and notifying is enough to show new rows.
     */
    private List<PlaceVerifyBean.ListBean> list;
    /**
     * One-based page index sent as "page"; count is the page size sent as "length", so page 3 asks
     * for rows 21 to 30.
     */
    private int page = 1;
    private int count = 10;

    private ActivityMyRecordBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setTitle and getMyRecordData, which both read views from
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_record);
        context = this;
        setTitle("我的记录", true);
        // The first fetch starts before the listeners are set; this works because the callback
        // runs later, after onCreate has returned.
        getMyRecordData();
        initOnClick();
    }

    private void initOnClick() {
        // Load-more is not offered while the loaded rows do not fill the screen, so a short first
        // page cannot trigger a request for page 2.
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the accumulated rows (and the adapter's) before the fetch makes the
                // fresh page 1 replace the old rows instead of being appended after them.
                page = 1;
                if (list != null) {
                    list.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getMyRecordData();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Optimistic increment: if page 2 comes back empty or fails, the callback puts
                // page back to 1, so the next load-more asks for page 2 again.
                page++;
                getMyRecordData();
            }
        });
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.tvErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-requests the current page and shows the loading view until the callback
                // hides it.
                binding.llLoading.setVisibility(View.VISIBLE);
                getMyRecordData();
            }
        });
    }

    private void getMyRecordData() {
        // The error text is hidden before every request and only shown again by the callback when
        // nothing at all has been loaded.
        binding.tvErr.setVisibility(View.GONE);
        PostData postData = new PostData();
        postData.add("page", page + "");
        postData.add("length", count + "");
        Session.sjRetrofit.getPlaceVerify(SJExApi.getHeaderMapV3(context), postData.getMap())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i(TAG, "onResponse: " + response.body());
                        PlaceVerifyBean placeVerifyBean = SJExApi.getGson().fromJson(response.body(), PlaceVerifyBean.class);
                        // An error status (no body) or a reply without a list is a failed load.
                        if (placeVerifyBean == null || placeVerifyBean.getList() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        List<PlaceVerifyBean.ListBean> listBeans = placeVerifyBean.getList();
                        for (int i = 0; i < listBeans.size(); i++) {
                            PlaceVerifyBean.ListBean bean = listBeans.get(i);
                            // Name and id are copied into locals on each pass so every row's
                            // listener opens its own record, not the last one in the loop.
                            String name = bean.getName();
                            int id = bean.getId();
                            bean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ParkingManageActivity.class);
                                    Bundle bundle = new Bundle();
                                    // This screen opens ParkingManageActivity with isShow true and
                                    // type 2, while the search screen's new-space button sends
                                    // isShow false and type 1.
                                    bundle.putBoolean("isShow", true);
                                    bundle.putString("chewei", name);
                                    bundle.putString("id", id+"");
                                    bundle.putInt("type", 2);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                        // Rows are appended before the empty-page check, so an empty later page
                        // leaves the earlier rows on screen.
                        initAdapter(listBeans);
                        binding.llLoading.setVisibility(View.GONE);
                        if (listBeans == null || listBeans.size() == 0) {
                            if (page > 1) {
                                page--;
                            }
                        }
                        // The no-data text depends on the accumulated list, not on this page, so
                        // it appears only when nothing has been loaded at all.
                        if (list == null || list.size() == 0) {
                            binding.tvErr.setVisibility(View.VISIBLE);
                            binding.tvErr.setText("暂无数据");
                        }
                        // Both finish calls are made because the callback cannot tell whether a
                        // refresh or a load-more started the request; only the open one is
                        // affected.
                        if (binding.refreshLayout.getState().isOpening) {
                            binding.refreshLayout.finishRefresh(true);
                            binding.refreshLayout.finishLoadMore(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        binding.llLoading.setVisibility(View.GONE);
                        // Undo the load-more increment so the failed page is requested again; page
                        // 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        if (list == null || list.size() == 0) {
                            binding.tvErr.setVisibility(View.VISIBLE);
                            binding.tvErr.setText("数据加载失败，点击重新加载");
                        }
                        if (binding.refreshLayout.getState().isOpening) {
                            binding.refreshLayout.finishRefresh(true);
                            binding.refreshLayout.finishLoadMore(true);
                        }
                    }
                });
    }

    /**
     * Appends a page to list and creates the adapter and layout manager on the first call only;
     * later calls just notify.
     */
    private void initAdapter(List<PlaceVerifyBean.ListBean> listBeans) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(listBeans);
        if (adapter == null) {
            // The layout id and the place variable id are passed to MyRecordAdapter as given.
            adapter = new MyRecordAdapter(list, R.layout.item_my_record, BR.place);
            binding.mRy.setLayoutManager(new LinearLayoutManager(this));
            binding.mRy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Sets the toolbar as the action bar, with a null or empty title shown as an empty string, and
     * turns on the up arrow when isBack is set.
     */
    private void setTitle(String title, boolean isBack) {
        binding.toolbarActivityCreateRecord.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(binding.toolbarActivityCreateRecord);
        if (isBack) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen and plays the fade transition.
            case android.R.id.home:
                finish();
                SJExApi.fadeInFadeOut((Activity) context);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the extra finish is harmless, and the
        // fade transition is applied after it.
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut((Activity) context);
    }
}
