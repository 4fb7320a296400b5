/*
 * Shows a pageable list of history records fetched from the server, filtered by status tab, time
 * range, a lock-status dropdown and an optional plate number. All filter state lives in fields
 * (is_deal, time_type, startTimeData/endTimeData, unlock, hnlock and the plate text), and every
 * filter change resets paging and calls refresh() or getData(), which reads those fields when it
 * builds the request. A refresh response replaces the list and adapter, while a load-more response
 * appends to it. A response for a tab that is no longer selected is dropped. Up to four recent
 * plate searches are read from shared preferences in onCreate, shown as clickable chips, and
 * written back in onDestroy.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.HistoryRecordAdapter;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.tools.LprManager;
import com.sj33333.patrol.views.SpinnerPopWindow;
import com.sj33333.patrol.views.TimeChooseDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 历史违停记录
 */
public class HistoryRecordActivity extends BaseActivity {
    private static final String TAG = "HistoryRecordActivity";

    /**
     * The view fields below are filled by HistoryRecordActivity$$ViewInjector when onCreate calls
     * ButterKnife.inject, and they are nulled by its reset, so they can only be used between those
     * two calls.
     */
    Toolbar toolbar;
    RecyclerView recycler;
    SmartRefreshLayout refresh;
    /**
     * Each of the four chip slots has a text view that repeats a search, an X view that removes
     * that entry, and a row that is shown or hidden as a whole.
     */
    TextView tv_His1;
    TextView tv_His1X;
    LinearLayout ll_His1;
    TextView tv_His2;
    TextView tv_His2X;
    LinearLayout ll_His2;
    TextView tv_His3;
    TextView tv_His3X;
    LinearLayout ll_His3;
    TextView tv_His4;
    TextView tv_His4X;
    LinearLayout ll_His4;
    LinearLayout ll_His_root;
    TabLayout tabLayout;
    TextView tvPlateNumber;
    ImageView ivInputClear;
    LinearLayout ll_lock_un;
    TextView tv_lock_un;
    LinearLayout ll_lock_hn;
    TextView tv_lock_hn;

    TextView tvChoose;//时间选择
    LinearLayout ll_history_time;

    LinearLayout llLoading;//加载中布局
    TextView tv_err;//处理加载出错情况

    /**
     * There are three dropdowns: the time range, the lock filter for the 未处理 tab and the lock
     * filter for the 已处理 tab. Each one writes its chosen position into a field that getData reads.
     */
    private SpinnerPopWindow mSpinnerPopWindow;//下拉框
    private SpinnerPopWindow mUnSpinnerPopWindow;//下拉框
    private SpinnerPopWindow mHnSpinnerPopWindow;//下拉框
    private List<String> spinnerList;
    private List<String> unSpinnerList;
    private List<String> hnSpinnerList;
    private TimeChooseDialog mChooseDialog;//自定义时间选择弹窗
    private UserBean user;

    /**
     * 0 means no time filter. Otherwise it holds the time dropdown position plus one, so 近7天 at
     * position 2 is sent as 3 and 自定义 at position 6 is sent as 7.
     */
    private int time_type = 0;
    /**
     * These are set only by the custom time dialog and are sent as "0" until then. Picking a
     * preset does not reset them, so the last custom range is still sent alongside the new
     * time_type.
     */
    private Long startTimeData = 0L, endTimeData = 0L;
    /**
     * Position chosen in the 未处理 lock dropdown: 0 is 全部 and 1 is 已锁车. It is sent as new_is_lock
     * when is_deal is 2.
     */
    private int unlock;
    /**
     * Position chosen in the 已处理 dropdown: 0 is 全部, 1 is 已开锁 and 2 is 已缴费. Value 2 is not sent
     * as-is; getData rewrites it into deal_type 4.
     */
    private int hnlock;
    /**
     * Scratch copy of unlock or hnlock, assigned in getData according to the current tab.
     */
    private int new_is_lock = 0;

    /**
     * While this is true, load-more only closes the footer, so a plate search shows just its first
     * page. Any plate search or clear sets it to true, and pull-to-refresh sets it back to false.
     */
    private boolean isSearch;//是否为搜索状态
    /**
     * Backing list of the current adapter. A refresh response replaces it with the bean's list, so
     * clearing it and notifying empties the visible rows until the next response arrives.
     */
    private ArrayList<HistoryRecordBean.ListBean> list;
    private HistoryRecordAdapter adapter;
    private Activity activity = this;
    private Context context = this;
    /**
     * Last page requested. Load-more increments it before the request, and the callback steps it
     * back when the page comes back empty or the request fails.
     */
    private int page = 1;
    private int length = 20;

    /**
     * Chosen by the tab. Value 3 is never sent as-is: getData maps it to is_deal 1 with deal_type
     * 2.
     */
    private int is_deal = 2;//已处理1，待缴费3，未处理2

    /**
     * Initially comes from the intent, and is overwritten by the plate recognition result in
     * onActivityResult.
     */
    private String carNum; //从其他页面带过来的车牌号
    /**
     * Created lazily by onLoading and shown only from searchAgain. It is closed by unLoading in
     * the request callbacks and released in onDestroy.
     */
    private ProgressDialog loading;
    /**
     * Preference key prefix. Slots are this prefix followed by 0 to 3, holding the search history
     * oldest first.
     */
    public static final String HisSearchKeyword = "hisSearchKeyword";
    /**
     * Recent plate searches, oldest first. saveHis caps it at four by dropping index 0, and
     * onCreate loads at most four.
     */
    private ArrayList<String> searchHistoryKeyList = new ArrayList<>();

    /**
     * Views must be injected before anything else, because every later step touches them. If there
     * is no user, finish() is called but the rest of onCreate still runs, which is why the tab
     * setup checks user for null again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        ButterKnife.inject(this);

        setTitle("历史违停记录", true);
        Logger.init(TAG);

        // When the caller passes a non-empty plate under CAR_NUMBER, the screen opens already
        // searching for it instead of doing an unfiltered load.
        carNum = getIntent().getStringExtra(CAR_NUMBER);
        user = SJExApi.getUserBean();
        if (user == null) {
            SJExApi.toast(context, "用户信息出现未知错误，请重新登录再次尝试。");
            finish();
        } else {
            Log.i(TAG, "user: " + user.toString());
        }

        // Keeps the footer from triggering load-more while the rows do not yet fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh leaves search mode but keeps the plate text. Because getData
                // reads car_number from tvPlateNumber, the plate filter still applies to the
                // refreshed list.
                isSearch = false;
                page = 1;
                getData(page, length, null, true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isSearch) {
                    refresh.finishLoadMore();
                } else {
                    // The page is advanced before the request; a failure or an empty page rolls it
                    // back, so the next pull asks for the same page again.
                    page++;
                    getData(page, length, null, false);
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        refresh.setRefreshHeader(new ClassicsHeader(activity));
        refresh.setRefreshFooter(new ClassicsFooter(activity));
        if (!TextUtils.isEmpty(carNum)) {
            tvPlateNumber.setText(carNum);
            ivInputClear.setVisibility(View.VISIBLE);
            // Passing the plate as key turns on the "no record" handling in the callback. The
            // request is asynchronous, so isSearch is already true by the time any response
            // arrives.
            getData(1, length, carNum, true);
            isSearch = true;
        } else {
            refresh();
        }

        // 友盟推送启动统计
        PushAgent.getInstance(context).onAppStart();

        //读取4次SP数据，创建4个文本框
        String SC_0 = SJExApi.getSP(context, HisSearchKeyword + 0);
        // Empty slots are skipped, so the list stays compact and keeps the stored oldest-first
        // order.
        String SC_1 = SJExApi.getSP(context, HisSearchKeyword + 1);
        String SC_2 = SJExApi.getSP(context, HisSearchKeyword + 2);
        String SC_3 = SJExApi.getSP(context, HisSearchKeyword + 3);
        if (!TextUtils.isEmpty(SC_0)){
            searchHistoryKeyList.add(SC_0);
        }
        if (!TextUtils.isEmpty(SC_1)){
            searchHistoryKeyList.add(SC_1);
        }
        if (!TextUtils.isEmpty(SC_2)){
            searchHistoryKeyList.add(SC_2);
        }
        if (!TextUtils.isEmpty(SC_3)){
            searchHistoryKeyList.add(SC_3);
        }
        // "old" tells saveHis to draw chips from the loaded list without adding an entry; with
        // nothing loaded, it hides the history area.
        saveHis("old");

        tabLayout.addTab(tabLayout.newTab().setText("未处理"));
        // 待缴费 appears only when getAbcchina() returns "1", so the tab count is 2 or 3 and the
        // meaning of each tab position depends on it.
        if(user!=null && user.getAbcchina().equals("1")){
            tabLayout.addTab(tabLayout.newTab().setText("待缴费"));
        }
        tabLayout.addTab(tabLayout.newTab().setText("已处理"));
        // Captured once so the listener can map positions. With 3 tabs, positions 0, 1 and 2 map
        // to is_deal 2, 3 and 1. With 2 tabs, positions 0 and 1 map to 2 and 1.
        final int tabCount = tabLayout.getTabCount();
        //tabLayout的监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Log.i("AAAAAAAAAAAA", "onTabSelected:" + position);
                // Rows from the previous tab are cleared right away, so they do not stay on screen
                // while the new request is in flight.
                if (list != null) {
                    list.clear();
                }
                if (recycler != null && recycler.getAdapter() != null) {
                    recycler.getAdapter().notifyDataSetChanged();
                }
                if (position == 0) {
                    is_deal = 2;
                    refresh();
                    // Each tab shows only its own lock dropdown: 未处理 uses ll_lock_un, 已处理 uses
                    // ll_lock_hn, and 待缴费 shows neither.
                    ll_lock_hn.setVisibility(View.GONE);
                    ll_lock_un.setVisibility(View.VISIBLE);
                } else if (tabCount > 2) {
                    if (position == 1) {
                        is_deal = 3;
                        refresh();
                        ll_lock_hn.setVisibility(View.GONE);
                        ll_lock_un.setVisibility(View.GONE);
                    } else if (position == 2) {
                        is_deal = 1;
                        refresh();
                        ll_lock_hn.setVisibility(View.VISIBLE);
                        ll_lock_un.setVisibility(View.GONE);
                    }
                } else {
                    is_deal = 1;
                    refresh();
                    ll_lock_hn.setVisibility(View.VISIBLE);
                    ll_lock_un.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // mChooseDialog is created after the time dropdown, but it is only used inside that
        // dropdown's click callback, so it exists by the time it is needed.
        setRl_spinner(getSpinnerList());
        setUnSpinner(getUnSpinnerList());
        setHnSpinner(getHnSpinnerList());
        setTimeChooseDialog();
    }

    /**
     * Click target for the four views wired in HistoryRecordActivity$$ViewInjector, dispatched by
     * view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_history_record:
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_activity_addressbook, null, false);
                final EditText editText = dialogView.findViewById(R.id.edit_dialog_activity_addressBook);
                //设置初始值
                String number = tvPlateNumber.getText().toString();
                editText.setText(number);
                editText.setSelection(number.length());
                builder.setTitle("请输入车牌号码：");
                builder.setView(dialogView);
                // The builder's dismiss listener requires API 17. On older devices the keyboard is
                // not hidden when the dialog closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The keyboard is hidden on a Timer thread 200 ms after the dialog is
                            // dismissed; the timer is then cancelled, which ends its thread.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    KeyboardUtils.hideSoftInput(activity);
                                    timer.cancel();
                                }
                            }, 200);
                        }
                    });
                }
                builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String info = editText.getText().toString().trim();
                        // For empty input, the plate is cleared, and the list reloads unfiltered
                        // only if a plate had been set. Search mode is still turned on, so paging
                        // stays off.
                        if (TextUtils.isEmpty(info)) {
                            SJExApi.toast(activity, "不能为空");
                            String vehicleNumberTv = tvPlateNumber.getText().toString().trim();
                            tvPlateNumber.setText("");
                            ivInputClear.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(vehicleNumberTv)) {
                                getData(1, length, null, true);
                                isSearch = true;
                            }
                        } else {
                            tvPlateNumber.setText(info);
                            ivInputClear.setVisibility(View.VISIBLE);
                            // The old rows are cleared before the request. saveHis is a no-op when
                            // the plate is already in the history, so chips keep their order.
                            if (list != null) {
                                list.clear();
                            }
                            saveHis(info);
                            getData(1, length, info, true);
                            isSearch = true;
                        }
                    }
                });
                builder.show();
                KeyboardUtils.showSoftInput(activity);
                break;
            case R.id.rl_recognize:
                LprManager.openAll(this);
                break;
            // Clears the plate filter and reloads page 1. isSearch stays true, so load-more
            // remains disabled until the next pull-to-refresh.
            case R.id.iv_clear:
                tvPlateNumber.setText("");
                ivInputClear.setVisibility(View.GONE);
                getData(1, length, null, true);
                isSearch = true;

                break;
            case R.id.tv_err:
                // A retry only runs when the refresh layout is idle, so taps made while a refresh
                // or load-more is in progress are ignored.
                if (refresh.getState() == RefreshState.None) {
                    tv_err.setVisibility(View.GONE);
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    /***
     * 记录搜索历史
     */
    private void saveHis(String key){
        // With "old" it redraws from the loaded list. Otherwise it appends a new key, dropping the
        // oldest when four are held; a key already present returns without redrawing. Chips show
        // the newest first.
        if (TextUtils.isEmpty(key))
            return;

        if (key.equals("old")){
            if (searchHistoryKeyList.size() == 0){
                ll_His_root.setVisibility(View.GONE);
                return;
            }else {
                ll_His_root.setVisibility(View.VISIBLE);
            }
        }else {
            if (!searchHistoryKeyList.contains(key)) {
                // The cap is enforced only here. For example, [A,B,C,D] plus E becomes [B,C,D,E].
                if (searchHistoryKeyList.size() == 4)
                    searchHistoryKeyList.remove(0);//移除第一个元素
                searchHistoryKeyList.add(key);
                ll_His_root.setVisibility(View.VISIBLE);
            }else {
                return;
            }
        }
        //组装排序
        ArrayList<String> SHKListTemp = new ArrayList<>();
        // Reversed copy used for display. For example, [A,B,C] fills slots 1, 2 and 3 with C, B
        // and A.
        for (int i = searchHistoryKeyList.size()-1; i >= 0; i--) {
            SHKListTemp.add(searchHistoryKeyList.get(i));
        }

        //生成文本框
        //第一个
        if (searchHistoryKeyList.size() > 0){
            ll_His1.setVisibility(View.VISIBLE);
            ll_His2.setVisibility(View.GONE);
            ll_His3.setVisibility(View.GONE);
            ll_His4.setVisibility(View.GONE);
            tv_His1.setText(SHKListTemp.get(0));
            // The listeners read the chip text at click time, so redrawing a slot also retargets
            // its click.
            tv_His1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchAgain(tv_His1.getText().toString());
                }
            });
            tv_His1X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_His1.setVisibility(View.GONE);
                    // Removal goes by text and hides only this row. The other rows do not shift,
                    // but the list shrinks, and onDestroy persists the shrunken list.
                    searchHistoryKeyList.remove(tv_His1.getText().toString());
                    if (searchHistoryKeyList.size() == 0){
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
        //第二个
        if(searchHistoryKeyList.size() > 1){
            ll_His2.setVisibility(View.VISIBLE);
            ll_His3.setVisibility(View.GONE);
            ll_His4.setVisibility(View.GONE);
            tv_His2.setText(SHKListTemp.get(1));
            tv_His2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchAgain(tv_His2.getText().toString());
                }
            });
            tv_His2X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_His2.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His2.getText().toString());
                    if (searchHistoryKeyList.size() == 0){
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
        //第三个
        if(searchHistoryKeyList.size() > 2){
            ll_His3.setVisibility(View.VISIBLE);
            ll_His4.setVisibility(View.GONE);
            tv_His3.setText(SHKListTemp.get(2));
            tv_His3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchAgain(tv_His3.getText().toString());
                }
            });
            tv_His3X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_His3.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His3.getText().toString());
                    if (searchHistoryKeyList.size() == 0){
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
        //第四个
        if(searchHistoryKeyList.size() > 3){
            ll_His4.setVisibility(View.VISIBLE);
            tv_His4.setText(SHKListTemp.get(3));
            tv_His4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchAgain(tv_His4.getText().toString());
                }
            });
            tv_His4X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_His4.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His4.getText().toString());
                    if (searchHistoryKeyList.size() == 0){
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /***
     * 根据搜索记录自动搜索
     * @param VehicleNumber
     */
    public void searchAgain(String VehicleNumber) {

        // The plate text must be set before getData, because the request takes car_number from
        // tvPlateNumber. The history list is not touched, so repeating a chip search leaves the
        // chip order as it is.
        tvPlateNumber.setText(VehicleNumber);
        ivInputClear.setVisibility(View.VISIBLE);
        if (list != null) {
            list.clear();
        }
        getData(1, length, VehicleNumber, true);
        isSearch = true;
        onLoading(activity);
    }

    /**
     * Reloads page 1 with no key. Any plate text still present is still sent as a filter.
     */
    private void refresh() {
        page = 1;
        llLoading.setVisibility(View.VISIBLE);
        getData(page, length, null, true);
    }

    /**
     * Central request for every list load. key is never sent; the plate always comes from
     * tvPlateNumber, and key only decides whether a zero count is shown as 暂无数据. isRefresh chooses
     * between replacing the list and appending to it, and between closing the header and closing
     * the footer.
     */
    private void getData(final int requestPage, final int length, final String key, final boolean isRefresh) {
        // A list cleared before this request is shown empty at once, not kept as stale rows.
        if (recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
        tv_err.setVisibility(View.GONE);
        final PostData postData = new PostData();
        postData.add("page", requestPage + "")
                .add("length", length + "")
                .add("time_type", time_type + "")
                .add("start_time", "" + startTimeData)
                .add("end_time", "" + endTimeData);
        String vehicleNumber = tvPlateNumber.getText().toString().trim();
        if (vehicleNumber == null) {
            postData.add("car_number", "");
        } else {
            postData.add("car_number", vehicleNumber);
        }
        // Status mapping: 未处理 sends is_deal 2 with new_is_lock taken from unlock. For example, 已处理
        // with 已缴费 (hnlock 2) sends is_deal 1, new_is_lock 0 and deal_type 4. 待缴费 sends is_deal 1,
        // new_is_lock 0 and deal_type 2.
        if (is_deal == 2) {
            new_is_lock = unlock;
            postData.add("new_is_lock", "" + new_is_lock).add("is_deal", "" + is_deal);
        } else if (is_deal == 1) {
            new_is_lock = hnlock;
            Log.i(TAG, "getData(new_is_lock): " + new_is_lock);

            if (new_is_lock == 2) {
                postData.add("new_is_lock", "0").add("is_deal", "" + is_deal).add("deal_type", "4");//已缴费
            } else {
                postData.add("new_is_lock", "" + new_is_lock).add("is_deal", "" + is_deal);
            }
        } else if (is_deal == 3) {
            postData.add("new_is_lock", "0").add("is_deal", "1").add("deal_type", "2");
        }

        // The status is captured at request time, so the callback can tell whether the tab changed
        // before the reply arrived.
        final int isDeal = is_deal;
        String params;
        // A JSON copy of the same request map is passed to the adapter on refresh. It becomes an
        // empty string if the conversion throws.
        try {
            params = new JSONObject(postData.getMap()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            params = "";
        }
        final String params1 = params;
        // Retrofit delivers these callbacks on the main thread, so they can update views directly.
        Session.sjRetrofit.historyRecord(SJExApi.getHeaderMapV3(activity), postData.getMap())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Logger.i(response.body());
                        // A reply for a tab that is no longer selected is discarded without
                        // touching the loading views or the refresh indicators; the newer
                        // request's callback handles them.
                        if (isDeal != is_deal) {

                            return;
                        }
                        unLoading();
                        llLoading.setVisibility(View.GONE);
                        Log.e("error", "error");
                        if (isRefresh) {
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                        Log.e("error", "error1");
                        HistoryRecordBean bean = null;
                        try {
                            bean = SJExApi.getGson().fromJson(response.body(), HistoryRecordBean.class);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            e.printStackTrace();
                        }
                        // Rolling back on an empty page keeps paging aligned. For example, if page
                        // 3 comes back empty, page returns to 2 and the next load-more asks for 3
                        // again. This adjusts the field, not requestPage.
                        if (bean == null || bean.getList().size() == 0) {
                            if (HistoryRecordActivity.this.page > 1) {
                                HistoryRecordActivity.this.page--;
                            }
                        }
                        // A body that fails to parse shows 暂无数据. The toast appears only when the
                        // screen was opened with a plate.
                        if (bean == null) {
                            if (TextUtils.isEmpty(carNum)){
                                Logger.e("这里");
                            } else {
                                SJExApi.toast(activity, "没有搜索该车牌的违停记录");
                            }
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err.setText("暂无数据");
                            return;
                        }

                        // A plate search with a count of zero shows 暂无数据 and returns before the
                        // list is replaced. Callers that pass a key clear the list first, so no
                        // stale rows remain.
                        if (!TextUtils.isEmpty(key) && bean.getCount() == 0) {
                            if (TextUtils.isEmpty(carNum)){
                                Logger.e("这里");
                            } else {
                                SJExApi.toast(activity, "没有搜索该车牌的违停记录");
                            }
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err.setText("暂无数据");
                            return;
                        }
                        Log.e("error", "error2");
                        // A refresh installs a new adapter over the returned list. Load-more
                        // appends to the current list and only notifies the existing adapter.
                        if (isRefresh) {
                            list = bean.getList();
                            Log.e("error", "error3");
                            recycler.setAdapter(new HistoryRecordAdapter(activity, list, params1));
                        } else {
                            list.addAll(bean.getList());
                            if (recycler != null && recycler.getAdapter() != null) {
                                recycler.getAdapter().notifyDataSetChanged();
                            }
                        }
                        // The count badge is updated only when the 已锁车 or 已开锁 filter is active.
                        if (is_deal == 2 && unlock == 1) {
                            tv_lock_un.setText("已锁车(" + bean.getCount() + ")");
                        } else if (is_deal == 1 && hnlock == 1) {
                            tv_lock_hn.setText("已开锁(" + bean.getCount() + ")");
                        }
                        if (list == null || list.size() == 0) {
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err.setText("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        unLoading();
                        llLoading.setVisibility(View.GONE);
                        // Page rollback on failure works the same way as for an empty page. The
                        // error text doubles as a retry button only when no rows are shown;
                        // otherwise a toast is used and the rows stay.
                        if (page > 1) {
                            page--;
                        }
                        if (list == null || list.size() == 0) {
                            tv_err.setVisibility(View.VISIBLE);
                            tv_err.setText("数据加载失败，点击重新加载");
                        } else {
                            SJExApi.toast(context, "访问错误，请重试...");
                        }
                        t.printStackTrace();
                        if (isRefresh) {
                            refresh.finishRefresh();
                        } else {
                            refresh.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * The index of each entry becomes the stored value (time_type minus one, unlock or hnlock), so
     * reordering these arrays changes what is sent.
     */
    public List<String> getSpinnerList() {
        spinnerList = Arrays.asList("不限", "今天", "近7天", "近15天", "近一个月", "近一年", "自定义");
        return spinnerList;
    }

    public List<String> getUnSpinnerList() {
        unSpinnerList = Arrays.asList("全部", "已锁车");
        return unSpinnerList;
    }

    public List<String> getHnSpinnerList() {
        hnSpinnerList = Arrays.asList("全部", "已开锁", "已缴费");
        return hnSpinnerList;
    }

    public void setRl_spinner(List<String> nameList) {
        mSpinnerPopWindow = new SpinnerPopWindow(context, nameList, new SpinnerPopWindow.PopupWindowListener() {
            @Override
            public void jude(String name, int position) {
                // For 自定义, time_type becomes 7 and the dropdown stays open; the dialog's
                // stringValue closes it, and dataValue triggers the refresh.
                time_type = position + 1;
                Log.i("AAAAA", "jude: " + time_type);
                page = 1;
                if (name.equals("自定义")) {
                    mChooseDialog.setCancelable(false);
                    mChooseDialog.show();
                } else {
                    if (mSpinnerPopWindow != null) {
                        mSpinnerPopWindow.dismiss();
                    }
                    if (position == 0) {
                        // 不限 (position 0) overrides the plus-one rule, so no time filter is sent.
                        time_type = 0;
                        tvChoose.setText("请选择时间范围");
                    } else {
                        tvChoose.setText(name);
                    }
                    if (list != null) {
                        list.clear();
                    }
                    if (recycler != null && recycler.getAdapter() != null) {
                        recycler.getAdapter().notifyDataSetChanged();
                    }
                    refresh();
                }
            }
        });
        //控件
        ll_history_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is sized to the width of the row it drops down from.
                mSpinnerPopWindow.setWidth(v.getWidth());
                mSpinnerPopWindow.showAsDropDown(ll_history_time);
            }
        });
        mSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void setUnSpinner(List<String> nameList) {
        mUnSpinnerPopWindow = new SpinnerPopWindow(context, nameList, new SpinnerPopWindow.PopupWindowListener() {
            @Override
            public void jude(String name, int position) {
                // The position is stored directly: 全部 is 0 and 已锁车 is 1.
                unlock = position;
                page = 1;
                if (mUnSpinnerPopWindow != null) {
                    mUnSpinnerPopWindow.dismiss();
                }
                tv_lock_un.setText(name);
                if (list != null) {
                    list.clear();
                }
                if (recycler != null && recycler.getAdapter() != null) {
                    recycler.getAdapter().notifyDataSetChanged();
                }
                refresh();
            }
        });
        //控件
        ll_lock_un.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mUnSpinnerPopWindow.setWidth(v.getWidth());
                mUnSpinnerPopWindow.showAsDropDown(ll_lock_un);
            }
        });
        mUnSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void setHnSpinner(List<String> nameList) {
        mHnSpinnerPopWindow = new SpinnerPopWindow(context, nameList, new SpinnerPopWindow.PopupWindowListener() {
            @Override
            public void jude(String name, int position) {
                // The position is stored directly: 全部 is 0, 已开锁 is 1 and 已缴费 is 2.
                hnlock = position;
                page = 1;
                if (mHnSpinnerPopWindow != null) {
                    mHnSpinnerPopWindow.dismiss();
                }
                tv_lock_hn.setText(name);
                if (list != null) {
                    list.clear();
                }
                if (recycler != null && recycler.getAdapter() != null) {
                    recycler.getAdapter().notifyDataSetChanged();
                }
                refresh();
            }
        });
        //控件
        ll_lock_hn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mHnSpinnerPopWindow.setWidth(v.getWidth());
                mHnSpinnerPopWindow.showAsDropDown(ll_lock_hn);
            }
        });
        mHnSpinnerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //时间选择框
    private void setTimeChooseDialog() {
        // Built only once. dataValue stores the range and reloads page 1 through refresh().
        // stringValue writes the range label and closes the time dropdown.
        if (mChooseDialog == null) {
            mChooseDialog = new TimeChooseDialog(context, new TimeChooseDialog.TimeChooseListener() {
                @Override
                public void dataValue(Long startTime, Long endTime) {
                    startTimeData = startTime;
                    endTimeData = endTime;
                    if (list != null) {
                        list.clear();
                    }
                    if (recycler != null && recycler.getAdapter() != null) {
                        recycler.getAdapter().notifyDataSetChanged();
                    }
                    refresh();
                }

                @Override
                public void stringValue(String startTime, String endTime) {
                    tvChoose.setText(startTime + "~" + endTime);
                    if (mSpinnerPopWindow != null) {
                        mSpinnerPopWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The Up arrow enabled in setTitle closes the screen with a fade transition.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                SJExApi.fadeInFadeOut(activity);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        SJExApi.fadeInFadeOut(activity);
    }


    /**
     * An empty or null title becomes "". The toolbar must be set as the action bar before
     * getSupportActionBar can enable the Up arrow.
     */
    private void setTitle(String title, boolean isHomeKey) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (isHomeKey) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Intent extra key under which callers pass a plate; it is read in onCreate.
     */
    public final static String CAR_NUMBER = "sdfjsakdhfk";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 6666 with result 66666 reruns the search for carNum. Request 602 with result 601
        // takes a plate from LprManager.getNumber, adds it to the history and searches for it.
        switch (requestCode) {
            case 6666:
                if (resultCode == 66666) {
                    if (list != null) {
                        list.clear();
                    }
                    getData(1, length, carNum, true);
                    isSearch = true;
                }
                break;
            case LprManager.REQUEST_CODE:
                if (resultCode == LprManager.RESULT_CODE) {
                    carNum = LprManager.getNumber(data, context);
                    tvPlateNumber.setText(carNum);
                    ivInputClear.setVisibility(View.VISIBLE);
                    if (list != null) {
                        list.clear();
                    }
                    saveHis(carNum);
                    getData(1, length, carNum, true);
                    isSearch = true;
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        //清除后重新保存历史搜索数据
        SJExApi.deleteSP(context, HisSearchKeyword + 0);
        SJExApi.deleteSP(context, HisSearchKeyword + 1);
        SJExApi.deleteSP(context, HisSearchKeyword + 2);
        SJExApi.deleteSP(context, HisSearchKeyword + 3);
        if (searchHistoryKeyList.size() == 0){
            return;
        }else {
            for (int i = 0; i < searchHistoryKeyList.size(); i++) {
                SJExApi.putSP(context, HisSearchKeyword + i, searchHistoryKeyList.get(i));
            }
        }
    }

    /**
     * The dialog is created on first use and reused after that. It cannot be dismissed by touching
     * outside it.
     */
    public void onLoading(Activity activity) {
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCanceledOnTouchOutside(false);
            loading.setIndeterminate(true);
            loading.setMessage("正在加载...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loading.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void unLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
