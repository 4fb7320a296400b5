/*
 * Shows the paged blacklist records for one car number, which is taken from the launching intent's
 * extras, and lets the user filter them by release status, by time range and by a search keyword.
 * Each filter change stores its value in a field and calls autoRefresh on the refresh layout. That
 * triggers onRefresh, which resets page to 1, clears the shared list and calls getBlackListData
 * again. Load-more raises page and appends the next batch to the same list. The request reads
 * status, keyword, page and the time bounds at the moment it is built, so these fields are the
 * only channel between the filter controls and the network call.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.ParkingSpaceSearchBlackListAdapter;
import com.sj33333.patrol.beans.BlackListBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.databinding.ActivityBlacklistListBinding;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.views.MyDecoration;
import com.sj33333.patrol.views.SpinnerPopWindow;
import com.sj33333.patrol.views.TimeChooseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlacklistActivity extends BaseActivity {
    private String TAG = "BlacklistActivity,";
    private ActivityBlacklistListBinding binding;
    private Context context;
    private ParkingSpaceSearchBlackListAdapter adapter;
    List<BlackListBean.ListBean> screenList;
    /**
     * One-based page index sent with each request. Load-more raises it before requesting, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * An empty value means no status filter. The spinner sets "1" or "0".
     */
    private String status = "";
    //下拉筛选
    private SpinnerPopWindow mSpinnerPopWindow;
    private List<String> spinnerList;
    //时间选择
    private TimeChooseDialog mChooseDialog;
    /**
     * A start value of 0 means no time range has been chosen. Only the start value is checked
     * before the range is sent.
     */
    private Long startTimeData = 0L, endTimeData = 0L;
    //车号
    private String carNumber = "";
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blacklist_list);
        context = this;
        // Without extras there is no car number to query, so the screen closes. The return stops
        // the request and the listener setup from running on a finishing activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            SJExApi.toast(context, "车牌号码为空");
            finish();
            return;
        }
        carNumber = bundle.getString("carNumber");
        Log.i(TAG, "onCreate: " + carNumber);
        setTitle("黑名单-" + carNumber, true);
        // The first load is called directly instead of through autoRefresh, so the refresh layout
        // is not opening and the callbacks skip their finish calls.
        getBlackListData();
        initOnClick();
    }

    private void getBlackListData() {
        PostData data = new PostData();
        data.add("car_number", carNumber)
                .add("status", status)
                .add("page", page + "")
                .add("keywords", keyword);
        // With startTimeData 0 the request carries only car_number, status, page and keywords.
        // With a chosen range, for example start 1500 and end 2000, it also sends start_time
        // "1500" and end_time "2000".
        if (startTimeData != 0) {
            data.add("start_time", startTimeData + "")
                    .add("end_time", endTimeData + "");
        }
        Call<String> call = Session.sjRetrofit.getBlackList(SJExApi.getHeaderMapV3(context), data.getMap());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i(TAG, "onResponse: " + response.body());
                // A body that is null or has no list leaves the current list untouched. The
                // refresh indicator is still closed below.
                BlackListBean bean = SJExApi.getGson().fromJson(response.body(), BlackListBean.class);
                List<BlackListBean.ListBean> list = bean == null ? null : bean.getList();
                if (list != null) {
                    initAdapter(list);
                }

                //刷新加载完成
                if (binding.refreshLayout.getState().isOpening) {
                    binding.refreshLayout.finishRefresh(true);
                    binding.refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                if (binding.refreshLayout.getState().isOpening) {
                    binding.refreshLayout.finishRefresh(false);
                    binding.refreshLayout.finishLoadMore(false);
                    // The page is rolled back so the next load-more asks for the same page again.
                    // This happens only while a refresh or load is open, and never below 1.
                    if (page > 1)
                        page--;
                }
            }
        });
    }

    private void initAdapter(List<BlackListBean.ListBean> list) {
        // The list is created once and handed to the adapter by reference. Later clear and addAll
        // calls on it take effect through notifyDataSetChanged.
        if (screenList == null)
            screenList = new ArrayList<>();
        screenList.addAll(list);
        // The layout manager, divider and adapter are attached only on the first successful
        // response. Every later response only notifies the existing adapter.
        if (adapter == null) {
            adapter = new ParkingSpaceSearchBlackListAdapter(screenList, R.layout.item_black_list, 4);
            binding.mRy.setLayoutManager(new LinearLayoutManager(context));
            // Light grey 1-pixel divider between rows, inset 40 on the left and right.
            MyDecoration decoration = new MyDecoration(context, new ColorDrawable(Color.parseColor("#D0D0D0")), LinearLayout.VERTICAL);
            decoration.setMargin(40, 0, 40, 0);
            decoration.setWidth(1);
            binding.mRy.addItemDecoration(decoration);
            binding.mRy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initOnClick() {
        setTimeChooseDialog();
        setRl_spinner(getSpinnerList());
        // Stops load-more from firing when the rows do not yet fill the screen, which avoids
        // asking for page 2 after a short first page.
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and empties the list and the adapter's rows before
                // the request, so the response replaces the rows instead of adding to them.
                page = 1;
                if (screenList != null)
                    screenList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                getBlackListData();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getBlackListData();
            }
        });
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        binding.llTimeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time dialog cannot be dismissed by tapping outside it. It closes only
                // through its own controls.
                mChooseDialog.setCancelable(false);
                mChooseDialog.show();
            }
        });

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a non-null Enter key-down event starts a search. An editor action delivered
                // with a null event falls through and returns false.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyBoard();
                    keyword = v.getText().toString();
                    // The keyword is stored before autoRefresh so the request it triggers includes
                    // it.
                    binding.refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    public void setRl_spinner(List<String> spinnerList) {
        mSpinnerPopWindow = new SpinnerPopWindow(context, spinnerList, new SpinnerPopWindow.PopupWindowListener() {
            @Override
            public void jude(String text, int position) {
                // The positions follow the order of getSpinnerList. Position 1 ("未解除") sends
                // status "1", position 2 ("已解除") sends "0", and any other position clears the
                // filter.
                page = 1;
                if (position == 2) {
                    status = "0";
                    binding.tvChoose.setText("已解除");
                } else if (position == 1) {
                    status = "1";
                    binding.tvChoose.setText("未解除");
                } else {
                    status = "";
                    binding.tvChoose.setText("全部");
                }
                if (mSpinnerPopWindow != null)
                    mSpinnerPopWindow.dismiss();

                // The refresh reloads page 1 with the new status and shows the loading header.
                binding.refreshLayout.autoRefresh();
            }
        });
        binding.llChoose.setOnClickListener(new View.OnClickListener() { //下拉弹窗
            @Override
            public void onClick(View v) {
                // The popup is made as wide as the tapped row, so it lines up under the status
                // selector.
                mSpinnerPopWindow.setWidth(v.getWidth());
                mSpinnerPopWindow.showAsDropDown(binding.llChoose);
            }
        });
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public List<String> getSpinnerList() {
        // The order of these labels must match the position checks in jude, or a chosen label
        // would send the wrong status.
        spinnerList = Arrays.asList("全部", "未解除", "已解除");
        return spinnerList;
    }

    /**
     * 时间选择框
     */
    private void setTimeChooseDialog() {
        // The dialog and its listener are built only once, so calling this again does not replace
        // them.
        if (mChooseDialog == null) {
            mChooseDialog = new TimeChooseDialog(context, new TimeChooseDialog.TimeChooseListener() {
                @Override
                public void dataValue(Long startTime, Long endTime) {
                    // Both bounds are stored before the refresh, because getBlackListData reads
                    // them when it builds the request.
                    startTimeData = startTime;
                    endTimeData = endTime;
                    binding.refreshLayout.autoRefresh();
                }

                @Override
                public void stringValue(String sTime, String eTime) {
                    // Only the label shows the formatted range. The request uses the Long values
                    // from dataValue.
                    binding.tvDateChoose.setText(sTime + "~" + eTime);
                }
            });
        }
    }

    private void setTitle(String title, boolean showBackButton) {
        // An empty or null title becomes "", so the toolbar never receives null.
        binding.toolbarActivityCreateRecord.setTitle(TextUtils.isEmpty(title) ? "" : title);
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the back arrow.
        setSupportActionBar(binding.toolbarActivityCreateRecord);
        if (showBackButton) {
            ActionBar actionBar = getSupportActionBar();
            //显示actionBar的返回按钮
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow closes the screen with the same fade transition as the back
            // key.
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
        super.onBackPressed();
        finish();
        // The fade transition runs after finish is requested, so the closing animation replaces
        // the default one.
        SJExApi.fadeInFadeOut((Activity) context);
    }

    public void hideKeyBoard() {
        // The decor view can be null before the window is set up, so the keyboard is hidden only
        // when a window token exists.
        View view = getWindow().peekDecorView();
        if(view != null){
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
