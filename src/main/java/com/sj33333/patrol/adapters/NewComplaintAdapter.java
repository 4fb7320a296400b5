/*
 * Shows complaint records in a RecyclerView and turns each row into a set of actions. Each bind
 * reads one ComplaintBean.ListBean from the caller's list and picks a status badge and an action
 * button from deal_status and illegal_id. It then fills in the plate, description, phone number,
 * creation time and up to three photo thumbnails. Taps start other activities, or dial the
 * complainant after a confirm dialog and a permission check. The status badge instead sends a new
 * status through Session.sjRetrofit and then posts a REFRESH event on EventBus. The status dialog
 * writes its pick into the chose field, which all rows share.
 */
package com.sj33333.patrol.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.beans.ComplaintBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewComplaintAdapter extends RecyclerView.Adapter<NewComplaintAdapter.ViewHolder> {
    /**
     * Must be an Activity for the record buttons, which cast it so they can start an activity for
     * a result.
     */
    private Context context;
    /**
     * The caller's own list is kept, not a copy, so changes the caller makes show only after it
     * notifies the adapter.
     */
    private ArrayList<ComplaintBean.ListBean> list;


    public NewComplaintAdapter(Context context, ArrayList<ComplaintBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a row layout. View lookups happen once, in ViewHolder, and onBindViewHolder
        // then refills the same views for whichever complaint the row is reused for.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_complaints_completed, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every branch below sets the visibility of both status and newRecord and replaces the
        // button's listener, because a reused row still carries the last complaint's settings.
        final ComplaintBean.ListBean bean = list.get(position);
        // deal_status picks the branch: 0 is unhandled, 2 is in progress, and any other value is
        // treated as handled. In the last two, a nonzero illegal_id means a violation record is
        // already linked, so the badge is hidden and the button opens that record.
        if (bean.getDeal_status() == 0) {//未处理的
            holder.status.setText("未处理");
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
            holder.newRecord.setVisibility(View.VISIBLE);
            holder.newRecord.setText("创建违停");
            holder.newRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The complaint's plate and id go to CreateRecordActivity.
                    // startActivityForResult with request code 6666 returns the result to the
                    // hosting Activity's onActivityResult, and the cast fails if context is not an
                    // Activity.
                    Intent intent = new Intent(context, CreateRecordActivity.class);
                    intent.putExtra("car", bean.getCar_number());
                    intent.putExtra("complaint_id", bean.getId());
                    intent.putExtra("complaint_type", "1");
                    ((Activity) context).startActivityForResult(intent, 6666);
                }
            });
        } else if (bean.getDeal_status() == 2) {
            if (bean.getIllegal_id() != 0) {
                holder.status.setVisibility(View.GONE);
                holder.newRecord.setVisibility(View.VISIBLE);
                holder.newRecord.setText("处理违停");
                holder.newRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CreateRecordActivity.class);
                        // Only the linked record id is sent, under the key ASDFASDFSDF22, with the
                        // same request code 6666 as a new record.
                        intent.putExtra("ASDFASDFSDF22", bean.getIllegal_id());
                        ((Activity) context).startActivityForResult(intent, 6666);
                    }
                });
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("处理中");
                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                // INVISIBLE, unlike GONE, keeps the button's space in the row while hiding it.
                holder.newRecord.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bean.getIllegal_id() != 0) {
                holder.status.setVisibility(View.GONE);
                holder.newRecord.setVisibility(View.VISIBLE);
                holder.newRecord.setText("查看违停");
                holder.newRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A handled complaint with a linked record opens that record in
                        // HistoryRecordHandleActivity through a plain startActivity, so no result
                        // comes back.
                        Intent intent = new Intent(context, HistoryRecordHandleActivity.class);
                        intent.putExtra("history_id", bean.getIllegal_id());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("已处理");
                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completed);
                holder.newRecord.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(bean.getCar_number())) {
            holder.haoma.setText(bean.getCar_number());
        } else {
            holder.haoma.setText("未知车牌");
        }
        //点击图片打电话
        holder.imgNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a number there is nothing to dial.
                if (TextUtils.isEmpty(bean.getMobile())) {
                    return;
                }
                // The number dialed is read from the bean captured when this listener was set, at
                // the moment the dialog is confirmed.
                new AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("您确定拨打此号码?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // ACTION_CALL dials straight away and needs the CALL_PHONE runtime
                                // permission. So the permission is checked first, and if it is
                                // missing it is requested through AndPermission with request code
                                // 344.
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                                } else {
                                    AndPermission.with(context)
                                            .requestCode(344)
                                            .permission(Manifest.permission.CALL_PHONE)
                                            .callback(new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                                    // The callback re-checks both the request code and
                                                    // the permission before dialing. onFailed is empty,
                                                    // so a denial ends the flow with no message.
                                                    if (requestCode == 344 && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                        ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                                                    }
                                                }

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
                        })
                        .show();
            }
        });

        //更改状态
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stays attached even while the badge is GONE, but a GONE view gets
                // no taps, so this dialog can only be opened from rows where the badge shows.
                chose[0] = 0;
                // An item's index is the status value sent to the server: 0 unhandled, 1 handled,
                // 2 in progress, in line with how the bind above reads deal_status.
                String[] status = new String[]{"未处理", "已处理", "处理中"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("修改状态");
                int checkedItem = 0;
                try {
                    // deal_status also picks the preselected item; for example, status 2
                    // preselects the third entry.
                    checkedItem = bean.getDeal_status();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // 未改动选项时按当前状态提交
                chose[0] = checkedItem;
                builder.setSingleChoiceItems(status, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item, kept until the confirm button
                        // reads it.
                        chose[0] = which;
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Sends the complaint id and the chosen index with the V3 header map.
                        // enqueue runs the request off the main thread, and Retrofit calls back on
                        // the main thread.
                        Call<String> call = Session.sjRetrofit.modifyStatus(SJExApi.getHeaderMapV3(context), bean.getId(), chose[0]);
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    // The REFRESH event is posted for any response, whatever its
                                    // HTTP status. The rows here are not changed directly, so the
                                    // new status shows only once a subscriber reloads the list.
                                    EventBus.getDefault().post(new PostData().add("REFRESH", ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // A network failure only logs and closes the dialog; the row keeps
                                // its old status and the user sees no message.
                                t.printStackTrace();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                builder.show();
            }
        });

        // Empty text fields are cleared, so a recycled row does not show the previous row's
        // description or number.
        if (!TextUtils.isEmpty(bean.getDescription())) {
            holder.content.setText(bean.getDescription());
        } else {
            holder.content.setText("");
        }

        if (!TextUtils.isEmpty(bean.getMobile())) {
            holder.number.setText(bean.getMobile());
        } else {
            holder.number.setText("");
        }

        try {
            // create_time is in seconds and is scaled to milliseconds. The L suffix makes the
            // product a long, so 1,600,000,000 s becomes 1,600,000,000,000 ms without int
            // overflow. The pattern is applied in the device's default time zone.
            holder.time.setText(TimeUtils.millis2String(bean.getCreate_time() * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            holder.time.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Hidden after a failure, and shown again by the next row that formats.
            holder.time.setVisibility(View.GONE);
        }
        // A fresh list is built for each bind and captured by the preview listeners, so each
        // listener keeps the photos of the complaint it was bound with. A null photo list counts
        // as no photos.
        final ArrayList<String> photos = new ArrayList<>();
        List<String> photo = bean.getPhoto();
        photos.clear();
        if (photo != null) {
            for (String url : photo) {
                photos.add(url);
            }
        }
        // Only three slots exist. More than three photos show the first three, and a tap opens
        // the preview on all of them.
        switch (photos.size()) {
            case 0: {
                // Hides the whole strip. The image views keep their old images and listeners, but
                // they draw nothing and take no taps while their parent is GONE.
                holder.ll.setVisibility(View.GONE);
            }
            break;
            case 1: {
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                // The unused slots are INVISIBLE rather than GONE, so they still take up their
                // space in the strip.
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);

                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        // Each preview gets the whole list, the tapped slot's index as
                        // currentitem, and HideDelete set to true. This single-photo case passes
                        // simple as sss, the other cases q.
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 0);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "sss");
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 2: {
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);
                Glide.with(context).load(photos.get(1)).centerCrop().into(holder.img2);
                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 0);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "q");
                        context.startActivity(intent);
                    }
                });
                holder.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 1);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "q");
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 3:
            // case 3 falls into default. For example, with five photos the slots show indexes 0 to
            // 2, and tapping the third opens the preview at index 2 over all five.
            default: {
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);
                Glide.with(context).load(photos.get(1)).centerCrop().into(holder.img2);
                Glide.with(context).load(photos.get(2)).centerCrop().into(holder.img3);

                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 0);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "q");
                        context.startActivity(intent);
                    }
                });
                holder.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 1);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "q");
                        context.startActivity(intent);
                    }
                });
                holder.img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 2);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "q");
                        context.startActivity(intent);
                    }
                });
            }
            break;
        }
    }

    /**
     * Holds the status index picked in the latest status dialog. One array is shared by all rows:
     * the choice listener writes it and the confirm button reads it.
     */
    int[] chose = {0};

    @Override
    public int getItemCount() {
        // Rows are read by position from this same list in onBindViewHolder, so the count and the
        // binding always agree on one list.
        return list.size();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated, so binding reuses them without
     * searching the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView haoma;
        private TextView time;
        private TextView content;
        private TextView number;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView imgNumber;
        private TextView status;
        private TextView newRecord;
        private final LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.text_activity_complaints_number);
            time = itemView.findViewById(R.id.text_activity_complaints_time);
            content = itemView.findViewById(R.id.text_activity_complaints_content);
            img1 = itemView.findViewById(R.id.img_activity_complaints_number1);
            img2 = itemView.findViewById(R.id.img_activity_complaints_number2);
            img3 = itemView.findViewById(R.id.img_activity_complaints_number3);
            imgNumber = itemView.findViewById(R.id.img_activity_complaints_number);
            status = itemView.findViewById(R.id.text_activity_complaints_status);
            ll = itemView.findViewById(R.id.ll_activity_complaints_imgs);
            haoma = itemView.findViewById(R.id.text_activity_complaints_haoma);
            newRecord = itemView.findViewById(R.id.text_activity_complaints_newrecord);
        }
    }

}
