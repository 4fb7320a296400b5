/*
 * Lists vehicle report entries: plate number, name, start and finish times, an optional reason
 * block and an optional address block, each block hidden when its text is null or empty. The dial
 * button runs the same confirm-then-call flow as the contact list, calling the entry's mobile
 * number. The call goes out through ACTION_CALL directly when CALL_PHONE is granted; otherwise an
 * AndPermission request with code 344 is made, and the call follows only after the grant is
 * confirmed. Times arrive in seconds and are shown as "yyyy-MM-dd HH:mm".
 */
package com.sj33333.patrol.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.CarReportBean;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CarReportAdapter extends RecyclerView.Adapter<CarReportAdapter.ViewHolder> {
    private ArrayList<CarReportBean.ListBean> list;
    /**
     * An Activity, used to inflate rows, build the confirmation dialog and request the permission.
     */
    private Activity context;

    public CarReportAdapter(Activity context, ArrayList<CarReportBean.ListBean> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_car_report, parent, false));
    }

    /**
     * Looks up the row's views once per inflated row; dial is only clicked, so it is kept as a
     * plain View.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView carNumber;
        private TextView name;
        private TextView start;
        private TextView end;
        private FrameLayout outer;
        private TextView content;
        private View dial;
        private FrameLayout fl_address;
        private TextView address;

        public ViewHolder(View v) {
            super(v);
            carNumber = v.findViewById(R.id.tv_activity_car_report_car_number);
            name = v.findViewById(R.id.tv_activity_car_report_name);
            start = v.findViewById(R.id.tv_activity_car_report_start_time);
            end = v.findViewById(R.id.tv_activity_car_report_end_time);
            outer = v.findViewById(R.id.fl_activity_car_report_outer);
            content = v.findViewById(R.id.tv_activity_car_report_type_content);
            dial = v.findViewById(R.id.iv_activity_car_report_dial);
            fl_address = v.findViewById(R.id.fl_activity_car_report_address);
            address = v.findViewById(R.id.tv_activity_car_report_address);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CarReportBean.ListBean bean = list.get(position);
        // Both branches set visibility because holders are recycled; otherwise a row with no
        // reason could show the block of the row it last displayed.
        if (TextUtils.isEmpty(bean.getReason())) {
            holder.outer.setVisibility(View.GONE);
        } else {
            holder.outer.setVisibility(View.VISIBLE);
            holder.content.setText(bean.getReason());
        }
        holder.carNumber.setText(bean.getNumber());
        try {
            // Seconds become milliseconds through a long factor, so the product is computed in
            // long arithmetic and does not wrap: a start_time of 1500000000 gives 1500000000000
            // ms. The format uses the device's default locale and time zone.
            holder.start.setText(TimeUtils.millis2String(bean.getStart_time() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            holder.end.setText(TimeUtils.millis2String(bean.getFinish_time() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.name.setText(bean.getName());
        holder.dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹窗提示
                new AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("您确定拨打此号码?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //直接调出地拨打电话的页面
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                                } else {
                                    //权限申请
                                    AndPermission.with(context)
                                            .requestCode(344)
                                            .permission(Manifest.permission.CALL_PHONE)
                                            .callback(new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                    // Acts only on the code passed with this request,
                                                    // then re-checks the permission before dialing.
                                                    if (requestCode == 344) {
                                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                            ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                                                        }
                                                    }
                                                }

                                                // Denial ends the flow silently without calling.
                                                @Override
                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                                }
                                            })
                                            .start();
                                }
                            }
                        })
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        // Same recycling rule as the reason block: the address block is shown and filled when
        // position has text, and hidden otherwise.
        if(!TextUtils.isEmpty(bean.getPosition())){
            holder.fl_address.setVisibility(View.VISIBLE);
            holder.address.setText(bean.getPosition());
        }else {
            holder.fl_address.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

}
