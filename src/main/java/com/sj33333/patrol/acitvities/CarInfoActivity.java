/*
 * Shows what the server holds for one car: plate, brand and colour, violation count, its owner
 * and its leases (newest first). The result screen starts it with the car's id under
 * "sdfxasdhfahsdihf"; the car is fetched with carInfo.
 */
package com.sj33333.patrol.acitvities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.beans.CarInfoBean;
import com.sj33333.patrol.interfaces.SJExApi;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarInfoActivity extends BaseActivity {

    /**
     * Gives the anonymous callbacks the activity as a Context without qualifying this.
     */
    private Activity activity = this;
    private TextView tvNumber;
    private TextView tvBrand;
    private TextView tvTimes;
    private TextView tvOwner;
    private TextView tvMobile;
    private LinearLayout llLeases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_car_info);
        tvNumber = findViewById(R.id.tv_car_info_number);
        tvBrand = findViewById(R.id.tv_car_info_brand);
        tvTimes = findViewById(R.id.tv_car_info_times);
        tvOwner = findViewById(R.id.tv_car_info_owner);
        tvMobile = findViewById(R.id.tv_car_info_mobile);
        llLeases = findViewById(R.id.ll_car_info_leases);
        toolbar.setTitle("车辆信息");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra asks the server for car 0.
        int carId = getIntent().getIntExtra("sdfxasdhfahsdihf", 0);
        // Session's callback executor posts the reply to the main thread, so the callbacks can set
        // views directly.
        Session.sjRetrofit.carInfo(SJExApi.getHeaderMapV3(activity), carId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status leaves the body null, and Gson turns a null string into a null
                // car, so that case also ends in the not-found toast.
                CarInfoBean car = SJExApi.getGson().fromJson(response.body(), CarInfoBean.class);
                if (car == null) {
                    SJExApi.toast(activity, "没有查询到该车辆信息");
                    return;
                }
                tvNumber.setText(car.getCar_number());
                tvBrand.setText(car.getBrand() + " " + car.getColor());
                // For example, 3 violations show as 违3次.
                tvTimes.setText("违" + car.getIllegal_times() + "次");
                // Without an owner, the owner and mobile fields keep whatever text the layout
                // gives them.
                if (car.getOwner() != null) {
                    tvOwner.setText(car.getOwner().getName());
                    tvMobile.setText(car.getOwner().getMobile());
                }
                // One format instance serves every lease row; times are multiplied by 1000 because
                // millis2String takes milliseconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                for (CarInfoBean.LeaseBean lease : car.getLeases()) {
                    TextView row = new TextView(activity);
                    row.setPadding(0, 8, 0, 8);
                    // Rows are appended in the order the server lists the leases; nothing here
                    // sorts them.
                    row.setText(lease.getPlace_number() + "  " + lease.getPosition() + "\n"
                            + TimeUtils.millis2String(lease.getStart_time() * 1000, format) + " ~ "
                            + TimeUtils.millis2String(lease.getFinish_time() * 1000, format));
                    llLeases.addView(row);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                SJExApi.toast(activity, "访问出错");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Only the up arrow takes this path with fadeInFadeOut after finish; Back does not.
            SJExApi.fadeInFadeOut(activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
