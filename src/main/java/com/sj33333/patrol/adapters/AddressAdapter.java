/*
 * Shows one row per contact with name, position and phone number, and turns a tap on the number
 * into a confirmed phone call. After the user confirms, the call starts at once with ACTION_CALL
 * when CALL_PHONE is already granted. Otherwise the permission is requested through AndPermission
 * under request code 344, and the call is placed only if the grant callback arrives and the
 * permission check then passes. A denied request or the close button ends the flow without
 * calling.
 */
package com.sj33333.patrol.adapters;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.ContactBean;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    /**
     * Held by reference; a null list shows no rows.
     */
    private ArrayList<ContactBean.ListBean> list;
    private Context context;

    public AddressAdapter(Context context,ArrayList<ContactBean.ListBean> list ){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_address_book, parent, false));
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView location;
        private TextView phone;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.text_adapter_activity_address_book_name1);
            location = v.findViewById(R.id.text_adapter_activity_address_book_location1);
            phone = v.findViewById(R.id.text_adapter_activity_address_book_phone1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click and permission callbacks can capture it; they dial the number of the
        // row bound at this time.
        final ContactBean.ListBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // The location view shows the bean's position field.
        holder.location.setText(bean.getPosition());
        holder.phone.setText(bean.getPhone());
        holder.phone.setOnClickListener(new View.OnClickListener() {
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
                                    ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone())));
                                } else {
                                    //权限申请
                                    AndPermission.with(context)
                                            .requestCode(344)
                                            .permission(Manifest.permission.CALL_PHONE)
                                            .callback(new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                    // Only the code sent with this request is acted on.
                                                    if (requestCode == 344) {
                                                        // Re-checked before dialing, so the intent fires
                                                        // only with the permission actually in place.
                                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                            ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone())));
                                                        }
                                                    }
                                                }

                                                // Denial is silent: no call and no message.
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
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }
}
