/*
 * Shows what the server holds for one car owner: name, phone, remark, whether local, and the
 * cars on his name. The result screen starts it with the owner's id under "carId"; the owner is
 * fetched with ownerInfo.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.CarInfoBean;
import com.sj33333.patrol.beans.OwnerInfoBean;
import com.sj33333.patrol.interfaces.SJExApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single ownerInfo call fills the views. Nothing reloads after that, so the screen shows the
 * state as of opening.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Holds this so the anonymous callback can use it as a Context and for toasts.
     */
    private Activity activity = this;
    private TextView tvName;
    private TextView tvMobile;
    private TextView tvRemark;
    private LinearLayout llCars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_user_info);
        tvName = findViewById(R.id.tv_user_info_name);
        tvMobile = findViewById(R.id.tv_user_info_mobile);
        tvRemark = findViewById(R.id.tv_user_info_remark);
        llCars = findViewById(R.id.ll_user_info_cars);
        toolbar.setTitle("车主信息");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra is sent as owner id 0.
        int ownerId = getIntent().getIntExtra("carId", 0);
        Session.sjRetrofit.ownerInfo(SJExApi.getHeaderMapV3(activity), ownerId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response has a null body, Gson turns that into null, and the "not
                // found" toast shows.
                OwnerInfoBean owner = SJExApi.getGson().fromJson(response.body(), OwnerInfoBean.class);
                if (owner == null) {
                    SJExApi.toast(activity, "没有查询到该车主信息");
                    return;
                }
                // Only is_local equal to 1 adds the （本地） mark; any other value shows the bare
                // name.
                tvName.setText(owner.getName() + (owner.getIs_local() == 1 ? "（本地）" : ""));
                tvMobile.setText(owner.getMobile());
                tvRemark.setText(owner.getRemark());
                // Adds one text row per car, for example "plate  brand color". The rows are
                // appended without clearing, which relies on this callback running once.
                for (CarInfoBean car : owner.getCars()) {
                    TextView row = new TextView(activity);
                    row.setPadding(0, 8, 0, 8);
                    row.setText(car.getCar_number() + "  " + car.getBrand() + " " + car.getColor());
                    llCars.addView(row);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On network or conversion failure the views keep their empty state.
                SJExApi.toast(activity, "访问出错");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            SJExApi.fadeInFadeOut(activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
