/*
 * Binds each lock history record into a row showing its remark, creation time, plate number, type
 * labels, up to three photo thumbnails, a location line, a complaint marker and a lock state.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once.
 * onBindViewHolder then rewrites the views from the record at that position, so its branches set
 * visibility both ways; otherwise a recycled row would keep the previous record's state. The lock
 * state value drives both the action button and the lock icon and label: a value of 1 starts a
 * screen for a result, and 2 opens a details screen. Taps on photos and on the location open
 * preview and map screens with the record's data.
 */
package com.sj33333.patrol.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.acitvities.MapActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.beans.HistoryRecordBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryLockRecordAdapter extends RecyclerView.Adapter<HistoryLockRecordAdapter.ViewHolder>{

    /**
     * Typed as Activity rather than Context because the status button calls
     * startActivityForResult, which only an Activity offers. The result for request code 6666
     * comes back to this activity's onActivityResult.
     */
    private Activity context;
    /**
     * Held by reference, not copied, so the owner changes this same list and must notify the
     * adapter to keep the counts and rows in step.
     */
    private ArrayList<HistoryRecordBean.ListBean> list;

    public HistoryLockRecordAdapter(Activity context, ArrayList<HistoryRecordBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HistoryLockRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_history_lock_record, parent, false);
        return new HistoryLockRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryLockRecordAdapter.ViewHolder holder, int pos) {
        // Final so the click listeners below capture this row's record. The status listener is
        // replaced on every bind, so a recycled holder does not act on an older record through it.
        final HistoryRecordBean.ListBean bean = list.get(pos);

        holder.content.setText(bean.getRemark());

        try {
            // The creation time is in seconds; multiplying by 1000 gives milliseconds, so
            // 1600000000 becomes 1600000000000. It is formatted as yyyy-MM-dd HH:mm in the
            // device's default time zone. If the value cannot be converted, the exception is
            // caught below.
            holder.time.setText(TimeUtils.millis2String(Long.valueOf(bean.getCreate_time()) * 1000,new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            holder.time.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // The success path sets it back to VISIBLE for a later row on a recycled holder.
            holder.time.setVisibility(View.GONE);
        }
        // Copied into a final local so the click listener can read it. The values -1, 1 and 2 are
        // each handled distinctly further down.
        final int new_is_lock = bean.getNew_is_lock();
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch runs at tap time on the value captured at bind. Only 1 and 2 act, so
                // for any other value a tap does nothing.
                switch (new_is_lock) {
                    case 1:
                        Intent intent = new Intent(context, CreateRecordActivity.class);
                        // The record id goes to a screen started for a result under request code
                        // 6666, together with isUnlockLock set to 1.
                        intent.putExtra("ASDFASDFSDF22", bean.getId());
                        intent.putExtra("isUnlockLock", 1);
                        context.startActivityForResult(intent, 6666);
                        break;
                    case 2:
                        Intent intent1 = new Intent(context, HistoryRecordHandleActivity.class);
                        // Passing the whole bean as an extra only compiles if ListBean is
                        // Serializable or Parcelable. entryType 1 is passed along with it.
                        intent1.putExtra("bean", bean);
                        intent1.putExtra("entryType", 1);
                        context.startActivity(intent1);
                        break;
                }
            }
        });

        // The button's background and label follow the same two values that the click handler acts
        // on.
        switch (new_is_lock) {
            case 1:
                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                holder.status.setText("去开锁");
                break;
            case 2:
                holder.status.setBackgroundResource(R.drawable.shape_adapter_history_record_over);
                holder.status.setText("开锁详情");
                break;
        }

        holder.chepai.setText(bean.getCar_number());

        List<String> type = bean.getType();
        // Both branches clear the container first, because a recycled holder still holds the
        // previous record's labels, which would otherwise pile up. One TextView is added per type
        // string, so two types give two 13sp black labels.
        if (type != null && type.size() > 0) {
            holder.ll_type_content.removeAllViews();
            for(String str : type){
                TextView textView = new TextView(context);
                textView.setText(str);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.ll_type_content.addView(textView);
            }
        } else {
            holder.ll_type_content.removeAllViews();
        }


        // The photos are copied into an ArrayList because putStringArrayListExtra accepts only
        // that type, and this final copy is what the click listeners hand to the preview. A null
        // photo list yields an empty copy and takes the case 0 branch.
        final ArrayList<String> photos = new ArrayList<>();
        List<String> photo = bean.getPhoto();
        if (photo != null) {
            for (String name : photo) {
                photos.add(name);
            }
        }

        int size = photos.size();
        // Up to three thumbnails are shown, and unused slots are INVISIBLE rather than GONE so the
        // filled ones keep their positions. With more than three photos the first three are shown,
        // and a tap opens the preview on all of them.
        switch (size) {
            case 0:
                // Hiding the whole photo row is enough for zero photos. The individual thumbnails
                // keep their old state until a record with photos binds to this holder.
                holder.ll.setVisibility(View.GONE);
                break;
            case 1:
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                // Glide.with(context) ties the load to the activity's lifecycle, and centerCrop
                // fills the thumbnail bounds by cropping the overflow.
                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);
                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentitem selects which photo of the full list the preview opens on;
                        // the same list and flags go out from every thumbnail, and only this index
                        // differs.
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        intent.putStringArrayListExtra("showlist", photos);
                        intent.putExtra("currentitem", 0);
                        intent.putExtra("HideDelete", true);
                        intent.putExtra("simple", "fgddf");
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

        // A zero complaint id hides the marker as INVISIBLE, so it keeps its space in the layout.
        if (bean.getComplaint_id() == 0) {
            holder.tv_complaintsign.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_complaintsign.setVisibility(View.VISIBLE);
        }

        // Both lat and address must be non-empty; lng is passed along unchecked. The map listener
        // is set only in this branch, and when the row is GONE any older listener cannot be
        // tapped.
        if (!bean.getLat().isEmpty() && !bean.getAddress().isEmpty()) {
            holder.rl_location.setVisibility(View.VISIBLE);
            holder.tv_adddress.setText(bean.getAddress());
            holder.tv_checklocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MapActivity.class);
                    // MapActivity receives type "1" plus this record's coordinates and address as
                    // strings taken at tap time from the captured bean.
                    intent.putExtra("type", "1");
                    intent.putExtra("lat", bean.getLat());
                    intent.putExtra("lng", bean.getLng());
                    intent.putExtra("address", bean.getAddress());
                    context.startActivity(intent);
                }
            });

        } else {
            holder.rl_location.setVisibility(View.GONE);
        }
        // A value of -1 hides both lock views, while 1 and 2 each get their own label and icon.
        // Any other value, such as 0, shows a third label with the unlocked icon. Loading the
        // drawable through Glide also replaces any request still pending for this recycled
        // ImageView.
        if (new_is_lock != -1) {
            holder.tv_islock.setVisibility(View.VISIBLE);
            holder.iv_isLock.setVisibility(View.VISIBLE);
            if (new_is_lock == 1) {
                holder.tv_islock.setText("已锁车");
                Glide.with(context).load(R.mipmap.sj_locked).into(holder.iv_isLock);
            } else if (new_is_lock == 2) {
                holder.tv_islock.setText("已开锁");
                Glide.with(context).load(R.mipmap.sj_unlocked).into(holder.iv_isLock);
            } else {
                holder.tv_islock.setText("未锁车");
                Glide.with(context).load(R.mipmap.sj_unlocked).into(holder.iv_isLock);
            }
        } else {
            holder.iv_isLock.setVisibility(View.GONE);
            holder.tv_islock.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives.
        return list == null ? 0 : list.size();
    }


    /**
     * Static, so holders keep no reference to the adapter. Each findViewById runs once per
     * inflated row rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time, content, count, status, chepai,
                tv_adddress, tv_checklocation, tv_complaintsign, tv_islock, tv_creator;
        private LinearLayout ll, ll_type_content;
        private ImageView img1, img2, img3,iv_isLock;
        private RelativeLayout rl_location;


        public ViewHolder(View itemView) {
            super(itemView);
            chepai = itemView.findViewById(R.id.text_activity_history_record_id);
            time = itemView.findViewById(R.id.text_activity_history_record_time);
            content = itemView.findViewById(R.id.text_activity_history_record_content);
            status = itemView.findViewById(R.id.text_activity_history_record_handleStatus);
            count = itemView.findViewById(R.id.text_activity_history_record_count);
            ll = itemView.findViewById(R.id.ll_activity_history_record_photos);
            ll_type_content = itemView.findViewById(R.id.ll_activity_history_record_type_content);
            img1 = itemView.findViewById(R.id.img_activity_history_record_1);
            img2 = itemView.findViewById(R.id.img_activity_history_record_2);
            img3 = itemView.findViewById(R.id.img_activity_history_record_3);
            tv_adddress = itemView.findViewById(R.id.tv_address);
            tv_checklocation = itemView.findViewById(R.id.tv_checklocation);
            tv_complaintsign = itemView.findViewById(R.id.tv_complaintsign);
            tv_islock = itemView.findViewById(R.id.tv_islock);
            tv_creator = itemView.findViewById(R.id.tv_creator);
            rl_location = itemView.findViewById(R.id.rl_location);
            iv_isLock = itemView.findViewById(R.id.iv_isLock);
        }
    }
}
