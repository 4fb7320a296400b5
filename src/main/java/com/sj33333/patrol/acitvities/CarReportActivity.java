/*
 * Shows a pull-to-refresh, pageable list of car reports fetched over Retrofit, either for all cars
 * or for the one car whose id came in the launching intent. onCreate wires the refresh and
 * load-more listeners and then starts an automatic refresh. Both listeners call getData, whose
 * callback appends the parsed items to the shared list, ends the matching refresh or load-more
 * animation, and shows an error text when nothing is listed. The page field is advanced before a
 * request and wound back when that request fails or returns nothing, so the next load-more asks
 * for the same page again.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.CarReportAdapter;
import com.sj33333.patrol.beans.CarReportBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class CarReportActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recycler;
    SmartRefreshLayout refresh;
    TextView tvErr;
    private static final String TAG = "CarReportActivity";
    private Activity activity = this;
    private int page = 1;
    private int length = 10;
    /**
     * Set in onCreate from the intent extra; -1 means no car was given.
     */
    private int car_id = 0;
    private ProgressDialog loading;
    private CarReportAdapter adapter;
    private ArrayList<CarReportBean.ListBean> list = new ArrayList<>();
    private Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_report);
        ButterKnife.inject(this);
        setTitle("车辆报备",true);
        Logger.init(TAG);
        // With no "car_id" extra, the default of -1 selects the paged all-cars request in getData.
        car_id = getIntent().getIntExtra("car_id",-1);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Clearing before the fetch makes the refreshed response replace the old rows
                // instead of being appended after them.
                if (list != null) {
                    list.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getData(page,length,true,car_id);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // One car's reports come whole, on one page.
                if (car_id != -1) {
                    refresh.finishLoadMore();
                    return;
                }
                // Incremented before the request; getData's callbacks decrement it again on
                // failure or an empty result. For example, page 2 becomes 3, the call fails, and
                // it returns to 2.
                page++;
                getData(page,length,false,car_id);
            }
        });
        refresh.setRefreshHeader(new ClassicsHeader(activity));
        // Load-more is not offered while the rows do not fill the screen, so a short first page
        // cannot trigger a request for page 2.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
        refresh.setRefreshFooter(new ClassicsFooter(activity));
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // Starts the first load through the same onRefresh path that a pull gesture uses.
        refresh.autoRefresh();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_err) {
            // Retries only when no refresh or load-more is running, so a tap cannot start a
            // second, overlapping request.
            if (refresh.getState() == RefreshState.None) {
                tvErr.setVisibility(View.GONE);
                refresh.autoRefresh();
            }
        }
    }

    /**
     * The page parameter shadows the field, so the callbacks use CarReportActivity.this.page to
     * change the field. The isRefresh flag is true for a refresh and false for load-more; it chooses
     * which animation to finish and whether to build a new adapter.
     */
    private void getData(final int page,int length,final boolean isRefresh,int car_id){
        tvErr.setVisibility(View.GONE);
        Call<String> call;
        if(car_id == -1){
            call = Session.sjRetrofit.carReport(SJExApi.getHeaderMapV3(activity), page, length);
        }else{
            // A specific car's reports are requested without page or length arguments.
            call = Session.sjRetrofit.carReport(SJExApi.getHeaderMapV3(activity), car_id);
        }
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.i(response.body());
                unLoading();
                if(isRefresh) {
                    refresh.finishRefresh();
                }else{
                    refresh.finishLoadMore();
                }
                CarReportBean carReportBean = null;
                try {
                    carReportBean = SJExApi.getGson().fromJson(response.body(), CarReportBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null parse result, from an unparsable or null body, or a count of 0 is treated
                // as no new data.
                if (carReportBean != null && carReportBean.getCount() != 0) {
                    for (CarReportBean.ListBean listBean : carReportBean.getList()) {
                        list.add(listBean);
                    }
                    if(isRefresh) {
                        // After a refresh the list was cleared, so a new adapter is set over the
                        // same list. Load-more needs only a change notification, because the
                        // existing adapter already holds this list.
                        adapter = new CarReportAdapter(activity, list);
                        recycler.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    // Stores the current time in whole seconds; for example, 1500000000123 ms /
                    // 1000 = 1500000000.
                    SJExApi.putSP(context, "TemporaryTime", (new Date().getTime()) / 1000);
                } else {
                    // Undoes the increment from onLoadMore so the empty page is requested again
                    // next time; page 1 is never lowered.
                    if (CarReportActivity.this.page > 1)
                        CarReportActivity.this.page--;
                }
                // Runs after both branches, so an empty first refresh shows the no-data text even
                // though no error occurred.
                if (list == null || list.size() == 0) {
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("暂无数据");
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                unLoading();
                if (CarReportActivity.this.page > 1)
                    CarReportActivity.this.page--;
                // When rows are already shown, a toast is enough. Otherwise the clickable error
                // text offers a retry through onViewClicked.
                if (list != null && list.size() != 0) {
                    SJExApi.toast(context, "访问错误，请重试...");
                } else {
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("数据加载失败，点击重新加载");
                }
                t.printStackTrace();
                if(isRefresh){
                    refresh.finishRefresh();
                }else{
                    refresh.finishLoadMore();
                }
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the window goes away avoids a leaked-window warning.
        // Setting it to null lets a later onLoading build a new dialog.
        if (null != loading) {
            loading.dismiss();
            loading = null;
        }
    }

    public void onLoading(Activity activity) {
        // The dialog is built once and reused; unLoading dismisses it but keeps the instance.
        if (null == loading) {
            loading = new ProgressDialog(activity);
            loading.setCanceledOnTouchOutside(false);
            loading.setIndeterminate(true);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loading.show();
    }

    public void unLoading() {
        if (null != loading) {
            loading.dismiss();
        }
    }
}
