/*
 * Shows a paged contact list fetched from the server, with pull-to-refresh, load-more paging and a
 * keyword search dialog. A refresh resets page to 1, clears the shared list and calls getData;
 * load-more increments page first and then calls getData without the refresh flag. getData appends
 * each response's entries to the list the adapter was built on. It creates a new adapter only for
 * refresh results, and it rolls page back when a page comes back empty or fails, so the next
 * load-more asks for that page again. A search clears the list, fetches with the keyword and zero
 * page and length, and sets isSearch so load-more just stops until the next pull-to-refresh.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import anet.channel.util.Utils;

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
import com.sj33333.patrol.adapters.AddressAdapter;
import com.sj33333.patrol.beans.ContactBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressBookActivity extends BaseActivity {

    Toolbar toolbar;

    RecyclerView recycler;

    SmartRefreshLayout refresh;

    TextView tvErr;

    private Activity activity = this;
    private static final String TAG = "AddressBookActivity";
    /**
     * 1-based number of the last page asked for; it moves forward before a load-more and back
     * after an empty or failed page, but never below 1.
     */
    private int page = 1;
    /**
     * Page size sent with every non-search request.
     */
    private int length = 20;
    /**
     * Backing list shared with the adapter; every page's entries are appended here, so clearing it
     * empties the screen at the next notifyDataSetChanged.
     */
    private ArrayList<ContactBean.ListBean> list = new ArrayList<>();
    private AddressAdapter adapter;
    /**
     * Message codes for handler; only their distinctness matters.
     */
    private static final int SHOW_KEYBOARD = 1233;
    private static final int HIDE_KEYBOARD = 23434;
    //搜索
    private boolean isSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);

        ButterKnife.inject(this);

        setTitle("通讯录", true);

        Logger.init(TAG);

        //创建刷新器并设置相关属性
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh always leaves search mode, and it restarts from page 1 with an
                // empty list before fetching.
                isSearch = false;
                page = 1;
                if (list != null) {
                    list.clear();
                }
                getData(page, length, null, true);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Search results are not paged: while isSearch is set, load-more ends at once
                // without a request.
                if (isSearch) {
                    refresh.finishLoadMore();
                } else {
                    // page moves forward before the request, and getData's callbacks undo that if
                    // the page is empty or fails. For example, a failure while loading page 3 sets
                    // page back to 2, so the next pull-up asks for 3 again.
                    page++;
                    getData(page, length, null, false);
                }
            }
        });
        // Load-more cannot fire while the list is shorter than the screen, so a short first page
        // does not trigger a second request right away.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        refresh.setRefreshHeader(new ClassicsHeader(activity));
        refresh.setRefreshFooter(new ClassicsFooter(activity));

        recycler.setLayoutManager(new LinearLayoutManager(activity));

        // autoRefresh plays the header animation and fires the refresh listener above, which makes
        // the first request.
        refresh.autoRefresh();

        PushAgent.getInstance(Utils.context).onAppStart();

        //err
        tvErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only when the layout is idle, so a tap during a running refresh or
                // load-more doesn't queue another request.
                if (refresh.getState() == RefreshState.None) {
                    tvErr.setVisibility(View.GONE);
                    refresh.autoRefresh();
                }
            }
        });
    }

    private void setTitle(String title, boolean back) {
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        setSupportActionBar(toolbar);
        if (back) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * page, length and key go straight into the request; key is null for normal paging. refreshed
     * chooses which refresh-layout animation to end and whether to rebuild the adapter. Results
     * are merged into the list field rather than returned.
     */
    private void getData(int page, int length, String key, final boolean refreshed) {
        // A list cleared before this request is shown empty at once, not kept as stale rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The empty-state text is hidden up front, and onResponse shows it again only if the
        // accumulated list is still empty.
        tvErr.setVisibility(View.GONE);
        Call<String> addressCall = Session.sjRetrofit.address(SJExApi.getHeaderMapV3(activity), page, length, key);
        addressCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                Logger.i(body);
                // The matching animation ends before parsing, so the spinner stops even when the
                // body can't be parsed.
                if (refreshed) {
                    refresh.finishRefresh();
                }else {
                    refresh.finishLoadMore();
                }
                ContactBean contactBean = null;
                // A body that isn't valid JSON for ContactBean leaves contactBean null, and it is
                // then handled like an empty page.
                try {
                    contactBean = SJExApi.getGson().fromJson(body, ContactBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contactBean == null || contactBean.getCount() == 0) {
                    // This uses the page field, not the parameter, which a search passes as 0; an
                    // empty result only rolls the field back, at most to 1, and keeps what the
                    // list already had.
                    if (AddressBookActivity.this.page > 1) {
                        AddressBookActivity.this.page--;
                    }
                } else {
                    for (ContactBean.ListBean listBean : contactBean.getList()) {
                        AddressBookActivity.this.list.add(listBean);
                    }
                    // Only refresh results attach a fresh adapter; load-more pages rely on the
                    // existing adapter picking up the appended items through notifyDataSetChanged.
                    // If a refresh returns nothing, the old adapter stays over the now-cleared
                    // list and shows it empty.
                    if (refreshed) {
                        adapter = new AddressAdapter(activity, list);
                        recycler.setAdapter(adapter);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The check uses the whole accumulated list, so an empty later page doesn't show
                // the text while earlier entries remain.
                if (AddressBookActivity.this.list == null || AddressBookActivity.this.list.size() == 0) {
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("暂无数据");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                // A failed request rolls page back like an empty one, but it leaves the list and
                // the hidden empty-state text as they are.
                if (AddressBookActivity.this.page > 1) {
                    AddressBookActivity.this.page--;
                }
                if (refreshed) {
                    refresh.finishRefresh();
                }else {
                    refresh.finishLoadMore();
                }
            }
        });
    }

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
     * Called when the search row is clicked; it opens a dialog with a text field and searches with
     * the field's trimmed text.
     */
    public void onViewClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_activity_addressbook, null);
        builder.setTitle("请输入搜索关键词：");
        builder.setView(dialogView);
        // AlertDialog.Builder.setOnDismissListener exists only from API 17, so on older devices
        // dismissing the dialog does not hide the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (handler != null) {
                        handler.sendEmptyMessage(HIDE_KEYBOARD);
                    }
                }
            });
        }
        builder.setPositiveButton("搜索", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EditText editText = dialogView.findViewById(R.id.edit_dialog_activity_addressBook);
                String keyword = editText.getText().toString().trim();
                // An empty or whitespace-only keyword only shows a toast; the positive button
                // still closes the dialog.
                if (TextUtils.isEmpty(keyword)) {
                    SJExApi.toast(activity, "关键词不能为空");
                } else {
                    KeyboardUtils.hideSoftInput(activity);
                    KeyboardUtils.hideSoftInput(activity);
                    if (list != null) {
                        list.clear();
                    }
                    // The search sends page 0 and length 0 with the keyword. refreshed is true, so
                    // the refresh animation ends and a new adapter shows the results; the page
                    // field is left unchanged.
                    getData(0, 0, keyword, true);
                    isSearch = true;
                }
            }
        });
        builder.show();
        // The keyboard is requested right after the dialog is shown, so the user can type at once.
        KeyboardUtils.showSoftInput(activity);
    }

    /**
     * The Handler is created as a field while the activity is built, so its messages are handled
     * on the main thread; the dismiss listener sends HIDE_KEYBOARD here rather than hiding the
     * keyboard directly.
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
}
