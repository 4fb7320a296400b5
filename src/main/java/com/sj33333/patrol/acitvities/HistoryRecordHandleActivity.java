/*
 * Shows an illegal-parking record and how it was dealt with: the record passed as the Parcelable
 * "bean", or the one the server holds under the int "history_id". With "entryType" 1 (from the
 * lock records) it also shows who unlocked the vehicle, when and why. A tap on a photo opens
 * ReplyPicPreview2Activity on it.
 */
package com.sj33333.patrol.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.interfaces.SJExApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "bean" extra wins: history_id is only read when no bean came with the intent.
 */
public class HistoryRecordHandleActivity extends BaseActivity {

    /**
     * Read once in onCreate, before the title is set and before show() runs. Both depend on it.
     * Value 1 gives the 开锁详情 title and the unlock block; any other value, including the default 0,
     * gives the plain illegal-parking view.
     */
    private int entryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record_handle);
        entryType = getIntent().getIntExtra("entryType", 0);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_history_record_handle);
        toolbar.setTitle(entryType == 1 ? "开锁详情" : "违停详情");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        HistoryRecordBean.ListBean bean = getIntent().getParcelableExtra("bean");
        if (bean != null) {
            show(bean);
        } else {
            // A missing history_id reaches the server as 0.
            getRecord(getIntent().getIntExtra("history_id", 0));
        }
    }

    private void getRecord(int id) {
        Session.sjRetrofit.getRecord(SJExApi.getHeaderMapV3(this), id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // For a non-2xx response, body() is null and Gson returns null for a null string.
                // A failed status therefore shows the "not found" toast, not the network toast.
                HistoryRecordBean.ListBean bean = SJExApi.getGson().fromJson(response.body(), HistoryRecordBean.ListBean.class);
                if (bean != null) {
                    show(bean);
                } else {
                    SJExApi.toast(HistoryRecordHandleActivity.this, "没有找到该违停记录");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only network or conversion failures land here; the screen keeps its empty views.
                SJExApi.toast(HistoryRecordHandleActivity.this, "数据加载失败，请检查网络");
            }
        });
    }

    /**
     * Fills the record text, the deal text, the unlock text for entryType 1, and the photo strip.
     * ll_photos is never cleared, so this must run once per screen or the photos are added again.
     */
    private void show(HistoryRecordBean.ListBean bean) {
        ((TextView) findViewById(R.id.tv_car_number)).setText(bean.getCar_number());
        ((TextView) findViewById(R.id.tv_record)).setText("违停类型：" + TextUtils.join("、", bean.getType())
                + "\n违停时间：" + time(bean.getCreate_time()) + "\n违停地点：" + bean.getAddress()
                + "\n创建人：" + bean.getDeal_user() + "\n备注：" + bean.getRemark());

        // deal_type "2" waits for an online payment, "3" was paid offline, "4" is paid
        String state = "已处理";
        // The state string is only used when deal_status is 1; otherwise the deal text is just
        // 未处理. Example: deal_type "3" with verify_status "2" gives "线下缴费，待审核". Any deal_type other
        // than "2", "3" or "4" keeps "已处理".
        if ("2".equals(bean.getDeal_type())) {
            state = "待缴费";
        } else if ("3".equals(bean.getDeal_type())) {
            state = "2".equals(bean.getVerify_status()) ? "线下缴费，待审核" : "线下缴费";
        } else if ("4".equals(bean.getDeal_type())) {
            state = "已缴费";
        }
        ((TextView) findViewById(R.id.tv_deal)).setText(bean.getDeal_status() != 1 ? "处理状态：未处理"
                : "处理状态：" + state + "\n处理方式：" + bean.getDeal_name() + " " + bean.getDeal_option()
                + (TextUtils.isEmpty(bean.getMobile_remark()) ? "" : "（" + bean.getMobile_remark() + "）")
                + "\n处理时间：" + time(bean.getDeal_time())
                + (TextUtils.isEmpty(bean.getScore1()) ? "" : "\n扣分：" + bean.getScore1()));

        // Only the lock-record entry makes tv_unlock visible and fills it.
        if (entryType == 1) {
            TextView tvUnlock = findViewById(R.id.tv_unlock);
            tvUnlock.setVisibility(View.VISIBLE);
            tvUnlock.setText("开锁人：" + bean.getUnlock_user() + "\n开锁时间：" + time(bean.getUnlock_time())
                    + "\n开锁备注：" + bean.getUnlock_remark());
        }

        // Copied into an ArrayList because putStringArrayListExtra takes that type. It is final so
        // every click listener can capture it.
        final ArrayList<String> photos = new ArrayList<>(bean.getPhoto());
        LinearLayout llPhotos = findViewById(R.id.ll_photos);
        // With no photos the strip is hidden; the loop then adds nothing.
        llPhotos.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < photos.size(); i++) {
            // Captured per pass, so each listener keeps its own photo's position instead of the
            // loop's last value.
            final int index = i;
            ImageView imageView = new ImageView(this);
            imageView.setPadding(4, 0, 4, 0);
            // Width 0 with weight 1 shares the row evenly, for example three photos each take a
            // third.
            llPhotos.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            Glide.with(this).load(photos.get(i)).centerCrop().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole photo list goes along with the tapped position under
                    // "currentitem".
                    Intent intent = new Intent(HistoryRecordHandleActivity.this, ReplyPicPreview2Activity.class);
                    intent.putStringArrayListExtra("showlist", photos);
                    intent.putExtra("currentitem", index);
                    intent.putExtra("HideDelete", true);
                    intent.putExtra("simple", "q");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Seconds as a date, or "" for 0 (not yet).
     */
    private static String time(long seconds) {
        // Multiplying by 1000L keeps the product in long. Example: 1500000000 seconds becomes
        // 1500000000000 ms, formatted in the device's default time zone.
        return seconds == 0 ? "" : TimeUtils.millis2String(seconds * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes; unlike the map and owner screens, no fade is applied.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
