/*
 * Shows the entry and exit records for one car plate, which comes from the launching intent's
 * extras. The records are fetched page by page from the server and listed in a RecyclerView inside
 * a pull-to-refresh layout. Each filter (direction popup, time range dialog, keyword confirmed
 * with Enter) stores its value in a field and calls autoRefresh. The refresh listener then resets
 * page to 1, empties screenList and calls getInAndOutDatas. That method sends the plate, cmd,
 * page, keywords and an optional time range, and initAdapter appends the returned rows to
 * screenList. Load more raises page before requesting, and a failed request while a refresh or
 * load animation is open steps page back.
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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.BR;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.ParkingSpaceSearchInOrOutListAdapter;
import com.sj33333.patrol.beans.InAndOutBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.databinding.ActivityInAndOutListBinding;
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

/**
 * 用途：进出记录
 */
public class InAndOutListActivity extends BaseActivity {

    private String TAG = "InAndOutListActivity,";
    private ActivityInAndOutListBinding binding;
    private Context context;
    /**
     * 1-based page number sent with each request; reset to 1 on refresh and raised by one on load
     * more.
     */
    private int page = 1;
    /**
     * Direction filter sent as cmd: empty for all, "ins" for entry, "out" for exit, set from the
     * spinner popup.
     */
    private String cmd = "";
    /**
     * Time range chosen in the dialog; a start of 0 means no range, and then neither start_time
     * nor end_time is sent.
     */
    private Long startTimeData = 0L, endTimeData = 0L;
    /**
     * Plate whose records are listed, read from the intent's carNumber extra.
     */
    private String carNumber = "";
    /**
     * Search text taken from the input box when Enter is pressed, sent as keywords.
     */
    private String keyword = "";
    private ParkingSpaceSearchInOrOutListAdapter adapter;
    /**
     * Backing list handed to the adapter, so pages are only appended to it or cleared, never
     * replaced, and notifyDataSetChanged shows the change.
     */
    List<InAndOutBean.ListBean> screenList;
    //popwindow相关
    private SpinnerPopWindow mSpinnerPopWindow;
    /**
     * Built once in setTimeChooseDialog and shown when the date row is clicked.
     */
    private TimeChooseDialog mChooseDialog;
    private List<String> spinnerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_in_and_out_list);

        context = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no plate to query, so the screen warns and finishes; the return
        // keeps the rest of onCreate from sending a request or wiring listeners on a finishing
        // activity.
        if (bundle != null) {
            carNumber = bundle.getString("carNumber");
        } else {
            SJExApi.toast(context, "车牌号码为空");
            finish();
            return;
        }
        Log.i(TAG, "onCreate: " + carNumber);
        setTitle("进出记录-" + carNumber, true);
        // The first page is requested before the listeners are wired; its reply fills the list
        // through initAdapter like any later page.
        getInAndOutDatas();
        initOnClick();
    }

    /**
     * 获取进出记录
     */
    private void getInAndOutDatas() {
        Log.i(TAG, "getInAndOutDatas: " + cmd);
        PostData postData = new PostData();
        postData.add("car_number", carNumber)
                .add("cmd", cmd)
                .add("page", page + "")
                .add("keywords", keyword);
        // Only the start is tested; when a range is set both bounds are sent as decimal text, e.g.
        // 1500 becomes "1500".
        if (startTimeData != 0) {
            postData.add("start_time", startTimeData + "")
                    .add("end_time", endTimeData + "");
        }
        // Retrofit delivers these callbacks on the main thread, so they may change views and the
        // shared list directly.
        Session.sjRetrofit.getInAndOutList(SJExApi.getHeaderMapV3(context), postData.getMap()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i(TAG, "onResponse: " + response.body());
                // A reply that is null or has no list skips initAdapter, leaving the rows as they
                // were.
                InAndOutBean bean = SJExApi.getGson().fromJson(response.body(), InAndOutBean.class);
                List<InAndOutBean.ListBean> list = bean == null ? null : bean.getList();
                if (list != null) {
                    initAdapter(list);
                }
                // Both finish calls are made because the same callback serves pull-to-refresh and
                // load more; isOpening limits them to when one of those animations is running,
                // e.g. not for the first load from onCreate.
                if (binding.refreshLayout.getState().isOpening) {
                    binding.refreshLayout.finishRefresh(true);//完成刷新
                    binding.refreshLayout.finishLoadMore(true);//完成加载
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                if (binding.refreshLayout.getState().isOpening) {
                    binding.refreshLayout.finishRefresh(false);//完成刷新
                    binding.refreshLayout.finishLoadMore(false);//完成加载
                    // Undoes the increment made by onLoadMore so the next load asks for the same
                    // page again; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                }
            }
        });

    }

    /**
     * Appends one page to screenList. The first call also creates the adapter over that same list
     * and sets a vertical layout manager and a grey divider of width 1 with left and right margins
     * of 40. Later calls only notify the existing adapter.
     */
    private void initAdapter(List<InAndOutBean.ListBean> list) {
        if (screenList == null) {
            screenList = new ArrayList<>();
        }
        screenList.addAll(list);
        if (adapter == null) {
            adapter = new ParkingSpaceSearchInOrOutListAdapter(screenList, R.layout.item_in_and_out_list, BR.listBean);
            binding.mRy.setLayoutManager(new LinearLayoutManager(context));
            MyDecoration myDecoration = new MyDecoration(context, new ColorDrawable(Color.parseColor("#D0D0D0")), DividerItemDecoration.VERTICAL);
            myDecoration.setMargin(40, 0, 40, 0);
            myDecoration.setWidth(1);
            binding.mRy.addItemDecoration(myDecoration);
            binding.mRy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initOnClick() {
        // Dialog and popup are built before the click listeners that show them, so mChooseDialog
        // and mSpinnerPopWindow are set by the time a click arrives.
        setTimeChooseDialog();
        List<String> items = getSpinnerList();
        setRl_spinner(items);

        // Load more stays off while the rows do not fill the screen, so a short first page cannot
        // trigger a request for page 2.
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and empties the shared list and the adapter's rows
                // before the request, so the reply replaces the rows instead of extending them.
                page = 1;
                if (screenList != null) {
                    screenList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getInAndOutDatas();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request; onFailure lowers it back if this load fails.
                page++;
                getInAndOutDatas();
            }
        });
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(context));

        //时间段选择
        binding.llTimeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not cancelable, so the back key or a touch outside cannot close it; only the
                // dialog's own controls can.
                mChooseDialog.setCancelable(false);
                mChooseDialog.show();
            }

        });

        //输入框监听
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //回车时隐藏键盘并按关键字刷新
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyBoard();
                    keyword = v.getText().toString();
                    // Goes through the refresh listener, which resets page and clears the list
                    // before fetching with the new keyword.
                    binding.refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    /*绑定popWwindow事件*/
    public void setRl_spinner(final List<String> items) {
        // Popup positions map to filters: 1 to entry ("ins"), 2 to exit ("out"), any other to all
        // (empty cmd). Picking one updates the label, closes the popup and triggers a refresh.
        mSpinnerPopWindow = new SpinnerPopWindow(context, items, new SpinnerPopWindow.PopupWindowListener() {
            @Override
            public void jude(String text, int position) {
                page = 1;
                if (position == 2) {
                    cmd = "out";
                    binding.tvChoose.setText("出场");
                } else if (position == 1) {
                    cmd = "ins";
                    binding.tvChoose.setText("进场");
                } else {
                    cmd = "";
                    binding.tvChoose.setText("全部");
                }
                if (mSpinnerPopWindow != null) {
                    mSpinnerPopWindow.dismiss();
                }
                binding.refreshLayout.autoRefresh();
            }
        });
        binding.llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's width is matched to the clicked row each time it opens.
                mSpinnerPopWindow.setWidth(v.getWidth());
                mSpinnerPopWindow.showAsDropDown(binding.llChoose);
            }
        });
        //添加pop窗口关闭事件
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 设置筛选条件数据
     */
    public List<String> getSpinnerList() {
        // The order here defines the positions read in setRl_spinner: index 0 all, 1 entry, 2
        // exit; Arrays.asList gives a fixed-size list.
        spinnerList = Arrays.asList("全部", "进场", "出场");
        return spinnerList;
    }

    /**
     * 设置时间筛选数据
     */
    private void setTimeChooseDialog() {
        // Created only once, so repeated calls keep the same dialog and listener.
        if (mChooseDialog == null) {
            mChooseDialog = new TimeChooseDialog(context, new TimeChooseDialog.TimeChooseListener() {
                @Override
                public void dataValue(Long startTime, Long endTime) {
                    // Stores the chosen bounds for getInAndOutDatas and refreshes; stringValue
                    // separately shows them as start~end on the date row.
                    startTimeData = startTime;
                    endTimeData = endTime;
                    binding.refreshLayout.autoRefresh();
                }

                @Override
                public void stringValue(String startText, String endText) {
                    binding.tvDateChoose.setText(startText + "~" + endText);
                }
            });
        }
    }

    private void setTitle(String title, boolean backIcon) {
        // A null or empty title is shown as an empty string.
        binding.toolbarActivityCreateRecord.setTitle(TextUtils.isEmpty(title) ? "" : title);
        //设置此Activity中的actionBar,使menu生效
        setSupportActionBar(binding.toolbarActivityCreateRecord);
        if (backIcon) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow finishes the screen and applies the same fade transition as
            // the back key.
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
        SJExApi.fadeInFadeOut((Activity) context);

    }

    /**
     * Hides the soft keyboard through the decor view's window token; if peekDecorView returns
     * null, nothing happens.
     */
    public void hideKeyBoard() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
