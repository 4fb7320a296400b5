/*
 * Fills one card per history record in a RecyclerView with the record's time, remark, plate
 * number, violation types, up to three photo thumbnails, and its complaint, location, lock,
 * blacklist, severity, creator, mobile-remark and score sections. onBindViewHolder reads one
 * HistoryRecordBean.ListBean together with the UserBean fetched in the constructor. It resets or
 * sets the visibility and text of nearly every view on each bind, because holders are reused for
 * other rows. It also attaches click listeners that start other screens from the host Activity.
 * The host must be a HistoryRecordActivity, since tapping the count cell casts the context to that
 * type.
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
import com.sj33333.patrol.acitvities.BlacklistActivity;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.acitvities.IllegalStopPrintActivity;
import com.sj33333.patrol.acitvities.MapActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the caller's list reference rather than a copy, so the owner changes rows in place and
 * then notifies the adapter.
 */
public class HistoryRecordAdapter extends RecyclerView.Adapter<HistoryRecordAdapter.ViewHolder> {
    /**
     * Passed through unchanged as the "params" extra when the illegal-stop print screen is opened;
     * the adapter never reads it otherwise.
     */
    private String mParams = "";
    /**
     * Must be an Activity because the status button calls startActivityForResult on it, and the
     * count cell casts it to HistoryRecordActivity.
     */
    private Activity context;
    private ArrayList<HistoryRecordBean.ListBean> list;
    private UserBean userBean;

    public HistoryRecordAdapter(Activity context, ArrayList<HistoryRecordBean.ListBean> list, String mParams) {
        this.context = context;
        this.list = list;
        // The user is fetched once here and reused by every bind for the payment, score and print
        // switches.
        userBean = SJExApi.getUserBean();
        this.mParams = mParams;
    }

    @Override
    public HistoryRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's root params are applied.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_history_record, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryRecordAdapter.ViewHolder holder, int position) {
        // position indexes the list directly, so the list must not shrink between a notify call
        // and the bind that follows.
        final HistoryRecordBean.ListBean bean = list.get(position);
        holder.content.setText(bean.getRemark());
        try {
            // create_time is in seconds, so it is multiplied by 1000 for the millisecond API;
            // 1500000000 s becomes 1500000000000 ms, formatted as "yyyy-MM-dd HH:mm".
            long timestamp = bean.getCreate_time();//秒级时间戳
            holder.time.setText(TimeUtils.millis2String(timestamp * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            holder.time.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.time.setVisibility(View.GONE);
        }

        // Copied into final locals so the anonymous listeners below can capture them.
        final int deal_status = bean.getDeal_status();
        final String deal_type = bean.getDeal_type();
        // The click target depends on deal_status. 0 opens CreateRecordActivity for a result with
        // the record id, and 1 opens HistoryRecordHandleActivity with the whole bean. Any other
        // value makes the tap do nothing.
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (deal_status) {
                    case 0:
                        Intent intent = new Intent(context, CreateRecordActivity.class);
                        intent.putExtra("ASDFASDFSDF22", bean.getId());
                        // Sends 1 only when the record is locked (new_is_lock == 1); unlocked,
                        // unknown or unlocked-again records send 0.
                        intent.putExtra("isUnlockLock", bean.getNew_is_lock() == 1 ? 1 : 0);
                        // The result returns to the host Activity's onActivityResult under request
                        // code 6666, so the host must check for that code.
                        context.startActivityForResult(intent, 6666);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, HistoryRecordHandleActivity.class);
                        intent1.putExtra("bean", bean);
                        context.startActivity(intent1);
                        break;
                }
            }
        });

        // The fine icon and deal-type tag are cleared first because the holder may carry them from
        // another row; only deal_type "1" or "3" below turns them back on.
        holder.ivStopFine.setVisibility(View.GONE);
        holder.tvStopDealType.setVisibility(View.GONE);
        holder.tvStopDealType.setText("");
        // Status label: 0 reads "未处理". 1 depends on the user's abcchina flag and the record's
        // deal_type. Any other status leaves the label and background as they were.
        switch (deal_status) {
            case 0:

                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                holder.status.setText("未处理");
                break;
            case 1:
                String abcchina = userBean.getAbcchina();
                // With abcchina "1", payment-aware labels are used: deal_type "2" shows "去缴费", "1"
                // marks an online fine, and "3" marks an offline fine. Any other type just shows
                // "查看详情".
                if (userBean != null && abcchina.equals("1")) {
                    if (deal_type.equals("2")) {
                        holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                        holder.status.setText("去缴费");
                    } else {
                        String verify_status = bean.getVerify_status();
                        if (deal_type.equals("1")) {
                            holder.ivStopFine.setVisibility(View.VISIBLE);
                            holder.tvStopDealType.setVisibility(View.VISIBLE);
                            holder.tvStopDealType.setText("线上");
                            holder.status.setText("查看详情");
                            holder.status.setBackgroundResource(R.drawable.shape_adapter_history_record_over);
                        } else if (deal_type.equals("3")) {
                            holder.ivStopFine.setVisibility(View.VISIBLE);
                            holder.tvStopDealType.setVisibility(View.VISIBLE);
                            holder.tvStopDealType.setText("线下");
                            // An offline fine whose verify_status is "2" shows "待审核" in the
                            // pending style; any other verify status shows the finished "查看详情"
                            // style.
                            if (verify_status.equals("2")) {
                                holder.status.setText("待审核");
                                holder.status.setBackgroundResource(R.drawable.shape_adapter_complaints_completing);
                            } else {
                                holder.status.setText("查看详情");
                                holder.status.setBackgroundResource(R.drawable.shape_adapter_history_record_over);
                            }
                        } else {
                            holder.status.setText("查看详情");
                            holder.status.setBackgroundResource(R.drawable.shape_adapter_history_record_over);
                        }
                    }
                } else {
                    // Without the abcchina flag, every handled record shows the finished-style
                    // "查看详情" whatever its deal_type.
                    holder.status.setBackgroundResource(R.drawable.shape_adapter_history_record_over);
                    holder.status.setText("查看详情");
                }
                break;
        }

        // The violation count is drawn as "违 N 次", e.g. times 3 gives "违 3 次".
        int times = bean.getTimes();
        holder.count.setBackgroundResource(R.drawable.shape_adapter_history_record_count);
        holder.count.setText("违 " + times + " 次");
        // Tapping the count asks the host screen to search again by this record's plate number.
        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                ((HistoryRecordActivity) context).searchAgain(bean.getCar_number());

            }
        });

        holder.chepai.setText(bean.getCar_number());


        // The type container is emptied in both branches so a reused holder never keeps or piles
        // up text views from an earlier row. One 13sp black line is then added per type string.
        List<String> type = bean.getType();
        if (null != type && type.size() > 0) {
            holder.ll_type_content.removeAllViews();
            for (String str : type) {
                TextView tv = new TextView(context);
                tv.setText(str);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.ll_type_content.addView(tv);
            }
        } else {
            holder.ll_type_content.removeAllViews();

        }


        // Copied into a fresh ArrayList because putStringArrayListExtra needs an ArrayList and the
        // listeners need a final reference; a null photo list yields an empty one.
        final ArrayList<String> photos = new ArrayList<>();
        List<String> paths = bean.getPhoto();
        if (paths != null) {
            for (String path : paths) {
                photos.add(path);
            }
        }
        // At most three thumbnails are shown; with more than three photos the first three are, and
        // a tap opens the preview on all of them.
        switch (photos.size()) {
            case 0:
                holder.ll.setVisibility(View.GONE);
                break;
            case 1:
                holder.ll.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the unused slots' space in the layout.
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(photos.get(0)).centerCrop().into(holder.img1);
                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplyPicPreview2Activity.class);
                        // Every thumbnail passes the whole photo list plus its own index as
                        // "currentitem", with deletion hidden in the preview.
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
            // default shares the three-photo branch, so with five photos the first three are
            // loaded and tapping img3 opens the preview at index 2 of all five.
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



        /**
         * 是否是投诉的
         */
        int complaint_id = bean.getComplaint_id();//0,不是投诉，其他是投诉
        // Only 0 hides the complaint tag; any other id, negative included, shows it.
        if (complaint_id == 0) {
            holder.tv_complaintsign.setVisibility(View.GONE);
        } else {
            holder.tv_complaintsign.setVisibility(View.VISIBLE);
        }

        /**
         * 定位
         */
        String lat = bean.getLat();//纬度和地址都不为空时才显示定位
        String address = bean.getAddress();
        // The location row shows only when both lat and address are non-empty; lng is not checked
        // here but is still sent to the map.
        if (!lat.isEmpty() && !address.isEmpty()) {
            holder.rl_location.setVisibility(View.VISIBLE);
            holder.tv_adddress.setText(address);
            // The listener reads lat, lng and address from the bean when tapped and opens
            // MapActivity with type "1".
            holder.tv_checklocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MapActivity.class);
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

        /**
         * 是否锁车
         */
        int new_is_lock = bean.getNew_is_lock();//-1:无数据，1已锁车,2已开锁
        // Lock state: -1 hides the lock views. 1 shows "已锁车". 2 shows "已开锁". Any other value shows
        // "未锁车" and hides tv_golock.
        if (new_is_lock != -1) {
            holder.tv_islock.setVisibility(View.VISIBLE);
            holder.iv_isLock.setVisibility(View.VISIBLE);
            if (new_is_lock == 1) {
                holder.tv_islock.setText("已锁车");
                Glide.with(context).load(R.mipmap.sj_locked).into(holder.iv_isLock);

                // This runs after the status switch, so for a locked record it replaces that label
                // with "去开锁" while keeping the background chosen there. With deal_status 0 the tap
                // then opens CreateRecordActivity with isUnlockLock 1.
                holder.status.setText("去开锁");
            } else if (new_is_lock == 2) {
                holder.tv_islock.setText("已开锁");
                Glide.with(context).load(R.mipmap.sj_unlocked).into(holder.iv_isLock);
            } else {
                holder.tv_islock.setText("未锁车");
                Glide.with(context).load(R.mipmap.sj_unlocked).into(holder.iv_isLock);
                holder.tv_golock.setVisibility(View.GONE);
            }
        } else {
            holder.iv_isLock.setVisibility(View.GONE);
            holder.tv_islock.setVisibility(View.GONE);
            holder.tv_golock.setVisibility(View.GONE);
        }

        /**
         * 车牌是否加入过黑名单
         */
        String number_black = bean.getNumber_black();//1加入过
        // Only "1" shows the blacklist link, which opens BlacklistActivity for this plate.
        if (number_black.equals("1")) {

            holder.tvBlackList.setVisibility(View.VISIBLE);
            holder.tvBlackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BlacklistActivity.class);
                    intent.putExtra("carNumber", bean.getCar_number());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tvBlackList.setVisibility(View.GONE);
        }


        String in_black = bean.getIn_black();//1:情节严重
        // Only "1" counts as serious; any other value prints "否".
        if (in_black.equals("1")) {
            holder.tv_in_black.setText("是否情节严重：是");
        } else {
            holder.tv_in_black.setText("是否情节严重：否");
        }


        /**
         * 记录的创建人
         */
        holder.tv_creator.setText(bean.getDeal_user());

        String mobile_remark = bean.getMobile_remark();
        // An empty mobile remark hides its whole row.
        if (!mobile_remark.equals("")) {
            holder.ll_mobile_remark.setVisibility(View.VISIBLE);
            holder.tv_mobile_remark.setText(mobile_remark);
        } else {
            holder.ll_mobile_remark.setVisibility(View.GONE);
        }

        /**
         * 分数
         */
        String open_score = userBean.getOpen_score();
        String score1 = bean.getScore1();
        String score2 = bean.getScore2();
        String now_score = bean.getNow_score();

        // A current score of "0" hides the score block, but the open_score check below runs
        // afterwards and can hide it again.
        if (!now_score.equals("0")) {
            holder.ll_history_score.setVisibility(View.VISIBLE);
            holder.tv_now_score.setText("当前分数：" + now_score + "分");
        } else {
            holder.ll_history_score.setVisibility(View.GONE);
        }

        // The open_score check wins over the now_score check. With now_score "5" and open_score
        // "0", the block is hidden and the labels are left without numbers.
        if (open_score.equals("1")) {
            holder.tv_score_dp.setText("是否扣分：" + score1 + "分");
            holder.tv_score_add.setText("是否参加志愿服务：" + score2 + "分");
        } else {
            holder.ll_history_score.setVisibility(View.GONE);
            holder.tv_score_dp.setText("是否扣分：");
            holder.tv_score_add.setText("是否参加志愿服务：");
            holder.tv_now_score.setText("当前分数:");
        }

        // Only the print link's visibility depends on open_print; its click listener is attached
        // either way.
        if (userBean.getOpen_print().equals("1")) {
            holder.tv_illegal_stop_print.setVisibility(View.VISIBLE);
        } else {
            holder.tv_illegal_stop_print.setVisibility(View.GONE);
        }

        holder.tv_illegal_stop_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IllegalStopPrintActivity.class);
                // Sends the whole record plus the adapter's params string to the print screen.
                intent.putExtra("bean", bean);
                intent.putExtra("params", mParams);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return null == list ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated row so binds reuse the references instead of
     * searching the view tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView chepai, time, content, status, count;
        private LinearLayout ll;
        private LinearLayout ll_type_content;
        private ImageView img1, img2, img3;

        //定位
        private TextView tv_adddress, tv_checklocation;
        private TextView tv_complaintsign;//是否是投诉的

        //是否已锁车
        private TextView tv_islock;
        private ImageView iv_isLock;
        private TextView tv_golock;

        private TextView tv_creator;//记录的创建人

        private RelativeLayout rl_location;
        private TextView tvStopDealType;
        private ImageView ivStopFine;
        private TextView tvBlackList;

        private TextView tv_mobile_remark;
        private LinearLayout ll_mobile_remark;

        private TextView tv_score_dp;
        private TextView tv_score_add;


        private TextView tv_in_black;
        private LinearLayout ll_history_score;
        private TextView tv_now_score;

        private TextView tv_illegal_stop_print;

        public ViewHolder(View v) {
            super(v);
            // All ids must exist in R.layout.adapter_history_record; an id missing there leaves
            // its field null.
            chepai = v.findViewById(R.id.text_activity_history_record_id);
            time = v.findViewById(R.id.text_activity_history_record_time);
            content = v.findViewById(R.id.text_activity_history_record_content);
            status = v.findViewById(R.id.text_activity_history_record_handleStatus);
            count = v.findViewById(R.id.text_activity_history_record_count);
            ll = v.findViewById(R.id.ll_activity_history_record_photos);
            ll_type_content = v.findViewById(R.id.ll_activity_history_record_type_content);
            img1 = v.findViewById(R.id.img_activity_history_record_1);
            img2 = v.findViewById(R.id.img_activity_history_record_2);
            img3 = v.findViewById(R.id.img_activity_history_record_3);

            //定位
            tv_adddress = v.findViewById(R.id.tv_address);
            tv_checklocation = v.findViewById(R.id.tv_checklocation);
            tv_complaintsign = v.findViewById(R.id.tv_complaintsign);
            tv_islock = v.findViewById(R.id.tv_islock);
            tv_creator = v.findViewById(R.id.tv_creator);


            rl_location = v.findViewById(R.id.rl_location);
            iv_isLock = v.findViewById(R.id.iv_isLock);
            tv_golock = v.findViewById(R.id.tv_golock);

            tvStopDealType = v.findViewById(R.id.tv_stopDealType);
            ivStopFine = v.findViewById(R.id.iv_stopFine);
            tvBlackList = v.findViewById(R.id.text_activity_history_record_blacklist);

            tv_mobile_remark = v.findViewById(R.id.tv_mobile_remark);
            ll_mobile_remark = v.findViewById(R.id.ll_mobile_remark);


            ll_history_score = v.findViewById(R.id.ll_history_score);
            tv_score_dp = v.findViewById(R.id.tv_history_score_dp);
            tv_score_add = v.findViewById(R.id.tv_history_score_add);

            tv_in_black = v.findViewById(R.id.tv_in_black);
            tv_now_score = v.findViewById(R.id.tv_history_now_score);

            tv_illegal_stop_print = v.findViewById(R.id.tv_illegal_stop_print);


        }
    }
}
