/*
 * Shows a paged list of lock-opening records for illegally parked vehicles, filtered by an
 * "unlocked / not unlocked" tab, and lets the user search by plate number. A plate can be typed in
 * a dialog, picked from up to four recent searches, passed in the intent, or returned to
 * onActivityResult. Every load goes through getData, which queues a Retrofit call with page,
 * length, optional plate and the tab's is_unlock value. Its callback ends the refresh or load-more
 * animation, parses the JSON body, and either puts the list in a new adapter (refresh) or appends
 * to it (load more). isSearch marks a plate-search result, which turns paging off. Recent searches
 * live in searchHistoryKeyList: they are read from preferences in onCreate, drawn by saveHis and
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
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.HistoryLockRecordAdapter;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.sj33333.patrol.tools.LprManager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 历史开锁记录
 */
public class HistoryLockRecordActivity extends BaseActivity {
    /**
     * Intent extra key for a plate number; when the extra is present, onCreate searches that plate
     * at once instead of auto-refreshing.
     */
    public static final String CAR_NUMBER = "sdfjsakdhfk";
    /**
     * Prefix for the preference keys of remembered searches; suffixes 0 to 3 give one slot per
     * entry.
     */
    public static final String HisSearchKeyword = "hisSearchKeyword";
    private static final String TAG = "historyLockRecordActivity";
    RecyclerView recycler;
    Toolbar toolbar;
    RelativeLayout btn_search;
    SmartRefreshLayout refresh;
    private Activity activity = this;
    private Context context = this;
    private HistoryLockRecordAdapter adapter;
    private ArrayList<HistoryRecordBean.ListBean> list;
    /**
     * Starts at 1, goes up by one on each load more (back again if it fails) and is reset to 1 by
     * pull refresh; plate searches send 0 for both page and length instead.
     */
    private int page = 1;//默认查询第一页数据
    private int length = 20;//每页查询20条记录
    private ProgressDialog loading;
    /**
     * True while the list holds a plate-search result; load more then only closes the footer and
     * sends no request.
     */
    private boolean isSearch;
    /**
     * Plate taken from the intent or from onActivityResult; it prefills the search dialog and
     * decides which "no result" toast getData shows.
     */
    private String carNum;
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
    TabLayout tab;
    private static final int SHOW_KEYBOARD = 1233;
    /**
     * Message codes for handler, so the keyboard can be toggled by posting a message rather than
     * by a direct call.
     */
    private static final int HIDE_KEYBOARD = 23434;
    /**
     * 是否已开锁 1已开锁 2未开锁
     */
    private int is_unlock = 2;

    /**
     * Runs keyboard show or hide for this activity; the search dialog's dismiss listener posts
     * HIDE_KEYBOARD through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_KEYBOARD:
                    KeyboardUtils.showSoftInput(activity);
                    break;
                case HIDE_KEYBOARD:
                    KeyboardUtils.hideSoftInput(activity);
                    break;
            }
        }
    };

    /**
     * Recent search plates, oldest first, at most four; saveHis drops index 0 before adding a
     * fifth, and the X buttons remove entries by text.
     */
    private ArrayList<String> searchHistoryKeyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_lock_record);
        ButterKnife.inject(this);
        setTitle("违停车辆开锁", true);
        Logger.init(TAG);

        //调过来的
        carNum = getIntent().getStringExtra(CAR_NUMBER);

        // Keeps the load-more footer off while the records don't fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull refresh always returns to the unfiltered first page, so it also leaves any
                // plate search.
                isSearch = false;
                page = 1;
                getData(page, length, null, true);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A plate search has no pages, so load more just closes the footer.
                if (isSearch) {
                    refresh.finishLoadMore();
                } else {
                    page++;
                    getData(page, length, null, false);
                }
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(activity));
        refresh.setRefreshHeader(new ClassicsHeader(activity));
        refresh.setRefreshFooter(new ClassicsFooter(activity));

        // A plate search sends page 0 and length 0, and isRefresh true so the result replaces the
        // list.
        if (!TextUtils.isEmpty(carNum)) {
            //传入了车牌号就直接搜索，不自动刷新
            getData(0, 0, carNum, true);
            isSearch = true;
        } else {
            refresh.autoRefresh();
        }

        PushAgent.getInstance(context).onAppStart();
        // Reads the four saved slots; empty ones are skipped, so the list keeps slot order with no
        // gaps.
        String s0 = SJExApi.getSP(context, HisSearchKeyword + 0);
        String s1 = SJExApi.getSP(context, HisSearchKeyword + 1);
        String s2 = SJExApi.getSP(context, HisSearchKeyword + 2);
        String s3 = SJExApi.getSP(context, HisSearchKeyword + 3);
        if (!TextUtils.isEmpty(s0)) {
            searchHistoryKeyList.add(s0);
        }
        if (!TextUtils.isEmpty(s1)) {
            searchHistoryKeyList.add(s1);
        }
        if (!TextUtils.isEmpty(s2)) {
            searchHistoryKeyList.add(s2);
        }
        if (!TextUtils.isEmpty(s3)) {
            searchHistoryKeyList.add(s3);
        }
        // Passing "old" redraws the history rows from the loaded list without adding an entry, and
        // hides the row area when nothing was saved.
        saveHis("old");

        // Tab 0 maps to is_unlock 2 and tab 1 to is_unlock 1. The tabs are added before the
        // listener, so no refresh fires while the tabs are being built.
        tab.addTab(tab.newTab().setText("未开锁"));
        tab.addTab(tab.newTab().setText("已开锁"));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Log.i("AAAAAAAAAAAA", "onTabSelected:" + position);
                // Each tab change sets the filter and calls autoRefresh, which runs onRefresh:
                // page 1, no plate, isSearch false.
                if (position == 0) {
                    //未开锁
                    is_unlock = 2;
                    refresh.autoRefresh();
                } else if (position == 1) {
                    //已开锁
                    is_unlock = 1;
                    refresh.autoRefresh();
                } else {
                    //除了0 1 的意味着什么都没有
                    is_unlock = 0;
                    refresh.autoRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Click handler for the search box and the recognize button; the view injector attaches it to
     * both views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_history_record:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_activity_addressbook, null);

                // Prefills the dialog with the last plate from the intent or from
                // onActivityResult.
                if (!TextUtils.isEmpty(carNum)) {
                    EditText editText = dialogView.findViewById(R.id.edit_dialog_activity_addressBook);
                    editText.setText(carNum);
                }

                builder.setTitle("请输入车牌号码：");
                builder.setView(dialogView);
                // AlertDialog.Builder.setOnDismissListener needs API 17; on older devices the
                // keyboard is not hidden on dismiss.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (handler != null) {
                                handler.sendEmptyMessage(HIDE_KEYBOARD);
                            }
                        }
                    });
                }
                builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText editText = dialogView.findViewById(R.id.edit_dialog_activity_addressBook);
                        String carNumber = editText.getText().toString().trim();

                        // An empty entry shows a toast and returns before any search; the positive
                        // button still closes the dialog.
                        if (TextUtils.isEmpty(carNumber)) {
                            SJExApi.toast(activity, "不能为空");
                            return;
                        }
                        KeyboardUtils.hideSoftInput(activity);
                        KeyboardUtils.hideSoftInput(activity);
                        // Clears the shown records before the reply arrives; a successful search
                        // then replaces the list with a new adapter.
                        if (list != null) {
                            list.clear();
                        }
                        // Records the plate before the request, so it is kept in history even if
                        // the search finds nothing.
                        saveHis(carNumber);
                        getData(0, 0, carNumber, true);
                        isSearch = true;
                    }
                });
                builder.show();
                // Opens the keyboard right after the dialog is shown so the plate can be typed at
                // once.
                KeyboardUtils.showSoftInput(activity);
                break;
            case R.id.rl_recognize:
                LprManager.openAll(this);
                break;
        }
    }

    /**
     * Adds a plate to the history and redraws up to four rows, newest first. For example, with
     * [A,B,C,D], searching E removes A and gives [B,C,D,E]; the reversed copy [E,D,C,B] puts E in
     * row 1. A plate already in the list returns early and does not change its order.
     */
    private void saveHis(String carNumber) {
        if (TextUtils.isEmpty(carNumber)) {
            return;
        }
        if (!carNumber.equals("old")) {
            if (searchHistoryKeyList.contains(carNumber)) {
                return;
            }
            if (searchHistoryKeyList.size() == 4) {
                searchHistoryKeyList.remove(0);
            }
            searchHistoryKeyList.add(carNumber);
            ll_His_root.setVisibility(View.VISIBLE);
        } else {
            if (searchHistoryKeyList.size() == 0) {
                ll_His_root.setVisibility(View.GONE);
                return;
            }
            ll_His_root.setVisibility(View.VISIBLE);
        }
        // Reversed copy, so row 1 shows the newest search.
        ArrayList<String> copyList = new ArrayList<>();
        for (int i = searchHistoryKeyList.size() - 1; i >= 0; i--) {
            copyList.add(searchHistoryKeyList.get(i));
        }
        // Each block hides the rows after it and the later blocks show them again, so exactly size
        // rows end up visible.
        if (searchHistoryKeyList.size() > 0) {
            ll_His1.setVisibility(View.VISIBLE);
            ll_His2.setVisibility(View.GONE);
            ll_His3.setVisibility(View.GONE);
            ll_His4.setVisibility(View.GONE);
            tv_His1.setText(copyList.get(0));
            tv_His1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAgain(tv_His1.getText().toString());
                }
            });
            // X hides this row and removes its text from the list; the other rows are not shifted
            // until saveHis runs again.
            tv_His1X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_His1.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His1.getText().toString());
                    if (searchHistoryKeyList.size() == 0) {
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (searchHistoryKeyList.size() > 1) {
            ll_His2.setVisibility(View.VISIBLE);
            ll_His3.setVisibility(View.GONE);
            ll_His4.setVisibility(View.GONE);
            tv_His2.setText(copyList.get(1));
            tv_His2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAgain(tv_His2.getText().toString());
                }
            });
            tv_His2X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_His2.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His2.getText().toString());
                    if (searchHistoryKeyList.size() == 0) {
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (searchHistoryKeyList.size() > 2) {
            ll_His3.setVisibility(View.VISIBLE);
            ll_His4.setVisibility(View.GONE);
            tv_His3.setText(copyList.get(2));
            tv_His3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAgain(tv_His3.getText().toString());
                }
            });
            tv_His3X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_His3.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His3.getText().toString());
                    if (searchHistoryKeyList.size() == 0) {
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (searchHistoryKeyList.size() > 3) {
            ll_His4.setVisibility(View.VISIBLE);
            tv_His4.setText(copyList.get(3));
            tv_His4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAgain(tv_His4.getText().toString());
                }
            });
            tv_His4X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_His4.setVisibility(View.GONE);
                    searchHistoryKeyList.remove(tv_His4.getText().toString());
                    if (searchHistoryKeyList.size() == 0) {
                        ll_His_root.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Searches a plate picked from the history rows, replacing the current list, and shows the
     * loading spinner.
     */
    public void searchAgain(String carNumber) {
        if (list != null) {
            list.clear();
        }
        getData(0, 0, carNumber, true);
        isSearch = true;
        onLoading(activity);
    }

    /**
     * isRefresh chooses both which animation to finish and whether the reply replaces the list or
     * is appended to it. carNumber is null for paged loads.
     */
    private void getData(int page, int length, final String carNumber, final boolean isRefresh) {
        if (recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
        Session.sjRetrofit.historyLockRecord(SJExApi.getHeaderMapV3(activity), page, length, carNumber, is_unlock).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismisses the spinner if one was shown; it does nothing when loading was never
                // created.
                unLoading();
                Log.e("error", "error");
                if (isRefresh) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishLoadMore();
                }
                Log.e("error", "error1");
                HistoryRecordBean recordBean = null;
                try {
                    Log.i("AAAAAA", "ssss:" + response.body());
                    // A body that fails to parse is logged and leaves recordBean null, which takes
                    // the "no result" branch below.
                    recordBean = SJExApi.getGson().fromJson(response.body(), HistoryRecordBean.class);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    e.printStackTrace();
                }

                // The message depends on the carNum field, not on the carNumber parameter of this
                // request. A load more that fails here steps page back, so the next one asks for
                // the same page again.
                if (recordBean == null) {
                    if (!isRefresh) {
                        HistoryLockRecordActivity.this.page--;
                    }
                    if (TextUtils.isEmpty(carNum)) {
                        Logger.e("这里");
                        SJExApi.toast(activity, "没有搜索结果");
                    } else {
                        SJExApi.toast(activity, "没有搜索该车牌的违停开锁记录");
                    }

                    return;
                }

                // A plate search with a count of 0 stops here and leaves the adapter unchanged;
                // unfiltered empty pages go on and are set as usual.
                if (!TextUtils.isEmpty(carNumber) && recordBean.getCount() == 0) {
                    if (TextUtils.isEmpty(carNum)) {
                        Logger.e("这里");
                        SJExApi.toast(activity, "没有搜索结果");
                    } else {
                        SJExApi.toast(activity, "没有搜索该车牌的违停开锁记录");
                    }

                    return;
                }
                Log.e("error", "error2");
                // Refresh builds a new adapter around the returned list. Load more appends to the
                // same list object and notifies the adapter, so it needs an earlier refresh to
                // have set list.
                if (isRefresh) {
                    list = recordBean.getList();
                    Log.e("error", "error3");
                    adapter = new HistoryLockRecordAdapter(activity, list);
                    recycler.setAdapter(adapter);
                } else {
                    list.addAll(recordBean.getList());
                    recycler.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the spinner and animation end and the list is left as it is; a failed
                // load more steps page back, so the next one asks for the same page again.
                unLoading();
                if (!isRefresh) {
                    HistoryLockRecordActivity.this.page--;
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes the screen and applies the fade transition.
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
        finish();
        SJExApi.fadeInFadeOut(activity);
    }

    /**
     * A null or empty title becomes "". setSupportActionBar must run before getSupportActionBar
     * can return the toolbar for the back arrow.
     */
    private void setTitle(String title, boolean canBack) {
        String shownTitle = "";
        if (!TextUtils.isEmpty(title)) {
            shownTitle = title;
        }
        toolbar.setTitle(shownTitle);
        setSupportActionBar(toolbar);
        if (canBack) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 602 with result 601 reads a plate through LprManager.getNumber, stores it in
        // carNum, records it and searches it. Request 6666 with result 66666 searches the current
        // carNum again.
        switch (requestCode) {
            case LprManager.REQUEST_CODE:
                if (resultCode == LprManager.RESULT_CODE) {
                    carNum = LprManager.getNumber(data, context);
                    if (list != null) {
                        list.clear();
                    }
                    saveHis(carNum);
                    getData(0, 0, carNum, true);
                    isSearch = true;
                }
                break;
            case 6666:
                if (resultCode == 66666) {
                    if (list != null) {
                        list.clear();
                    }
                    getData(0, 0, carNum, true);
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
        // Clears all four slots first so removed entries are not left behind. Then it writes from
        // index 0, oldest first, which matches the order onCreate reads back.
        SJExApi.deleteSP(context, HisSearchKeyword + 0);
        SJExApi.deleteSP(context, HisSearchKeyword + 1);
        SJExApi.deleteSP(context, HisSearchKeyword + 2);
        SJExApi.deleteSP(context, HisSearchKeyword + 3);
        if (searchHistoryKeyList.size() != 0) {
            for (int i = 0; i < searchHistoryKeyList.size(); i++) {
                SJExApi.putSP(context, HisSearchKeyword + i, searchHistoryKeyList.get(i));
            }
        }
    }

    /**
     * Creates the spinner dialog once, on first use, and reuses it; touching outside does not
     * close it.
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

    public void unLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
