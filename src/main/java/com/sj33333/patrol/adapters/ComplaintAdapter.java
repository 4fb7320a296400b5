/*
 * Binds complaint records into RecyclerView rows that show a car number, a description, a caller
 * mobile, the creation time, up to three photo thumbnails, a status badge and an action button.
 * onBindViewHolder picks the badge and the button from each record's deal status and illegal id,
 * and the button starts CreateRecordActivity or HistoryRecordHandleActivity. Tapping the badge
 * opens a single-choice dialog. The pick is stored in the shared chose field and sent through
 * Session.sjRetrofit.modifyStatus; on a 200 reply the badge is redrawn, and the host
 * ComplaintsActivity is asked to refresh. Tapping the phone icon asks for confirmation and then
 * dials, first requesting CALL_PHONE if it is not yet granted.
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
import com.sj33333.patrol.acitvities.ComplaintsActivity;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.beans.ComplaintBean;
import com.sj33333.patrol.interfaces.SJExApi;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each bind sets every view and listener of the row from the current record, so a recycled holder
 * keeps nothing from the record it showed before.
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder> {

    /**
     * The list reference from the caller is kept as is. Its size is the row count and positions
     * index into it, so the caller must notify the adapter after changing it.
     */
    private ArrayList<ComplaintBean.ListBean> list;
    /**
     * Used to inflate rows, build dialogs and start activities. It is cast to Activity and
     * ComplaintsActivity below, so it is expected to be the hosting activity.
     */
    private Context context;

    public ComplaintAdapter(Context context, ArrayList<ComplaintBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row layout params from the RecyclerView and
        // leaves attaching it to the RecyclerView itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fragment_complaints_completed, parent, false));
    }

    /**
     * A one-element array lets the anonymous dialog listeners write the picked index. As a field
     * it is shared by every row, and it is reset each time a status dialog opens.
     */
    int[] chose = {0};

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ComplaintBean.ListBean bean = list.get(position);
        // Status 0 shows the not-handled badge, and its button creates a new violation record from
        // this complaint.
        if (bean.getDeal_status() == 0) {
            holder.status.setText("未处理");
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);

            holder.newRecord.setVisibility(View.VISIBLE);
            holder.newRecord.setText("创建违停");
            holder.newRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The car number, complaint id and type "1" go to CreateRecordActivity.
                    // Starting it for result with code 6666 sends the outcome back to the host
                    // activity.
                    Intent i = new Intent(context, CreateRecordActivity.class);
                    i.putExtra("car", bean.getCar_number());
                    i.putExtra("complaint_id", bean.getId());
                    i.putExtra("complaint_type", "1");//1表示从投诉过来
                    ((Activity) context).startActivityForResult(i, 6666);

                }
            });


        } else if (bean.getDeal_status() == 2) {

            // Status 2 with a linked illegal id hides the badge, and its button reopens that
            // record for handling. Without a linked id, the row shows the in-progress badge and no
            // button.
            if (bean.getIllegal_id() != 0) {
                holder.status.setVisibility(View.GONE);

                holder.newRecord.setVisibility(View.VISIBLE);
                holder.newRecord.setText("处理违停");
                holder.newRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, CreateRecordActivity.class);
                        // Only the linked illegal id is passed, under this key as it stands, with
                        // none of the complaint extras used in the status-0 branch.
                        i.putExtra("ASDFASDFSDF22", bean.getIllegal_id());

                        ((Activity) context).startActivityForResult(i, 6666);

                    }
                });

            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("处理中");
                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);

                // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or
                // not they have a button.
                holder.newRecord.setVisibility(View.INVISIBLE);
            }

        } else {

            // Every other status value lands here. A linked illegal id makes the button open that
            // record in HistoryRecordHandleActivity. Without one, the row shows the handled badge
            // with the completed shape.
            if (bean.getIllegal_id() != 0) {
                holder.status.setVisibility(View.GONE);
                holder.newRecord.setVisibility(View.VISIBLE);
                holder.newRecord.setText("查看违停");
                holder.newRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(context, HistoryRecordHandleActivity.class);
                        i.putExtra("history_id", bean.getIllegal_id());

                        // Started without a result code, so viewing a record does not trigger a
                        // result on the host.
                        context.startActivity(i);


                    }
                });
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("已处理");
                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completed);

                holder.newRecord.setVisibility(View.INVISIBLE);
            }
        }


        // Cleared when the car number is empty, so a recycled holder does not keep the old text.
        if (!TextUtils.isEmpty(bean.getCar_number())) {
            holder.haoma.setText(bean.getCar_number());
        } else {
            holder.haoma.setText("");
        }
        // The listener is set again on every bind, so it captures this row's bean and not one left
        // over from a recycled holder.
        holder.imgNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a number there is nothing to dial.
                if (TextUtils.isEmpty(bean.getMobile())) {
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("您确定拨打此号码?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The permission is checked at tap time, not at bind time, because
                                // it can change while the list is on screen.
                                if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)) {
                                    // ACTION_CALL with a tel: URI dials directly instead of
                                    // opening the dialer. ActivityUtils starts it from its own
                                    // current activity rather than from the adapter's context.
                                    ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                                } else
                                    AndPermission.with(context)
                                            .requestCode(344)
                                            .permission(Manifest.permission.CALL_PHONE)
                                            .callback(new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                    // Only request code 344, the one used in the
                                                    // request, leads to a call. The permission is
                                                    // checked again before dialing.
                                                    switch (requestCode) {
                                                        case 344: {
                                                            if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)) {
                                                                ActivityUtils.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getMobile())));
                                                            }
                                                            break;
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                }
                                            })
                                            .start();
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
        // The status dialog lets the user set any of the three states, whatever the row currently
        // shows.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset first, so a stale pick from another row's dialog is not sent if this row's
                // status is out of range.
                chose[0] = 0;
                // The item index doubles as the status value sent to the server: 0 not handled, 1
                // handled, 2 in progress.
                final String[] items = {"未处理", "已处理", "处理中"};


                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("修改状态");


                int whichItem = 0;

                try {
                    // Reads the current status so the dialog can open with it already selected.
                    whichItem = bean.getDeal_status();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // start from the preselected item so confirming without a change keeps the status
                if (whichItem >= 0 && whichItem < items.length) {
                    chose[0] = whichItem;
                }

                // The selection listener only records the index; nothing is sent until the
                // positive button is pressed.
                builder.setSingleChoiceItems(items, whichItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                        // Sends the complaint id and the chosen index with the V3 headers. For
                        // example, picking "已处理" sends status 1.
                        Session.sjRetrofit.modifyStatus(SJExApi.getHeaderMapV3(context), bean.getId(), chose[0]).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // Only HTTP 200 changes the badge. Value 1 gets the completed
                                // shape, and 0 and 2 get the in-progress shape.
                                if (response.code() == 200) {
                                    SJExApi.toast(context, "修改状态成功");

                                    if (chose[0] == 1) {
                                        holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completed);
                                    } else if (chose[0] == 0) {
                                        holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                                    } else {
                                        holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                                    }

                                    // The label is looked up in items by the same index that was
                                    // sent, so the text always matches the stored status.
                                    holder.status.setText(items[chose[0]]);
                                }
                                // refresh runs for every response code. If the context is not a
                                // ComplaintsActivity, the cast throws, and the exception is caught
                                // and printed.
                                try {
                                    ((ComplaintsActivity) context).refresh();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // A network failure only logs the error and closes the dialog; the
                                // badge keeps its old state.
                                t.printStackTrace();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                builder.show();

            }
        });


        // The text is cleared when there is no description, so a recycled row does not show old
        // text.
        if (!TextUtils.isEmpty(bean.getDescription())) {
            holder.content.setText(bean.getDescription());
        } else {
            holder.content.setText("");
        }
        if (!TextUtils.isEmpty(bean.getMobile())) {
            holder.number.setText(bean.getMobile());
        } else {
            // A missing number shows placeholder text, and the dial button does nothing.
            holder.number.setText("未知的号码");
        }

        try {
            // create_time is in seconds; times 1000 gives milliseconds, for example 1500000000
            // becomes 1500000000000. The long literal keeps the multiplication in long arithmetic.
            // The result is formatted as yyyy-MM-dd HH:mm.
            holder.time.setText(TimeUtils.millis2String(bean.getCreate_time() * 1000l, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            holder.time.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Time is hidden after a failure and shown again by the next row that formats.
            holder.time.setVisibility(View.GONE);
        }
        // A new list on each bind that the thumbnail listeners capture and pass whole as showlist,
        // so the preview can page through every photo.
        final ArrayList<String> photos = new ArrayList<>();
        List<String> photo = bean.getPhoto();
        photos.clear();
        if (photo != null) {
            for (String photoUrl : photo) {
                photos.add(photoUrl);
            }
        }

        // Up to three thumbnails are shown; with more than three the first three are, and a tap
        // opens the preview on all of them.
        switch (photos.size()) {
            // With no photos the whole thumbnail strip is hidden.
            case 0:
                holder.ll.setVisibility(View.GONE);
                break;
            case 1:
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                // Unused slots are INVISIBLE rather than GONE, so the thumbnails keep the same
                // width and position as in rows with three photos.
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);

                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);
                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The preview opens on this photo's index. HideDelete true is passed with
                        // each preview.
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);

                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 0);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "sss");

                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);

                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);
                Glide.with(context).load(photos.get(1)).centerCrop().into(holder.img2);

                // Each thumbnail opens the preview at its own index, 0 or 1, over the same full
                // list.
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
                break;
            case 3:
            // Three photos and more share this branch, which loads only indexes 0 to 2. Larger
            // lists still reach the preview through showlist.
            default:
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
                // The third thumbnail opens the preview at index 2, which also covers lists longer
                // than three photos.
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
                break;
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it changes only when the caller edits
        // that list and notifies the adapter.
        return list.size();
    }


    /**
     * Finds each view once when the row is inflated, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView time;
        private TextView content;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView imgNumber;
        private TextView status;
        private final LinearLayout ll;
        private TextView haoma;
        private TextView newRecord;

        /**
         * Every id must exist in the inflated layout. If an id is missing, that field is null, and
         * the first bind that uses it fails.
         */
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
