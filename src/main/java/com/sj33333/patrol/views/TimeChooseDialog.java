/*
 * A dialog for picking a start and an end date; it checks the pair and hands both values to a
 * TimeChooseListener. init inflates the layout, and each of the two time rows opens a new
 * DatePickerFragment. That fragment's callbacks write the display text into a TextView and the
 * numeric value into statTime or endTime, while the cancel row dismisses the dialog. The confirm
 * row runs the checks in showOrNotConfirmDialog, which either shows a toast with the first failing
 * message or calls doConfirm. doConfirm dismisses the dialog and then calls dataValue and
 * stringValue, in that order.
 */
package com.sj33333.patrol.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.fragments.DatePickerFragment;
import com.sj33333.patrol.interfaces.SJExApi;

/**
 * 选择时间的自定义dialog
 */

public class TimeChooseDialog extends Dialog {
    private Context mContext;
    private TextView tv_startTime, tv_endTime;
    /**
     * Zero means no value has been picked yet; the confirm checks rely on this default.
     */
    private Long statTime = 0L, endTime = 0L;
    private TimeChooseListener timeChooseListener;

    public TimeChooseDialog(Context context, TimeChooseListener listener) {
        super(context);
        mContext = context;
        timeChooseListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化本类
     */
    private void init() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_timechoose_patrol, null);
        setContentView(v);

        RelativeLayout rl_startTime = v.findViewById(R.id.rl_starttime);
        RelativeLayout rl_endTime = v.findViewById(R.id.rl_endtime);
        RelativeLayout rl_cancel = v.findViewById(R.id.rl_cancel);
        RelativeLayout rl_confirm = v.findViewById(R.id.rl_confirm);

        tv_startTime = v.findViewById(R.id.tv_starttime);
        tv_endTime = v.findViewById(R.id.tv_endtime);

        rl_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始时间选择
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setListener(new DatePickerFragment.TheListener() {
                    @Override
                    public void returnDate(String date) {
                        tv_startTime.setText(date);
                    }
                });
                newFragment.setTimeListener(new DatePickerFragment.TimeListener() {
                    @Override
                    public void returnTime(Long time) {
                        statTime = time;
                        Log.i("AAAAAAA", "time:" + time);

                    }
                });
                // The cast requires the dialog to be built with an AppCompatActivity; any other
                // Context throws ClassCastException here.
                newFragment.show(((AppCompatActivity) mContext).getFragmentManager(), "datePicker");
            }
        });
        rl_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setListener(new DatePickerFragment.TheListener() {
                    @Override
                    public void returnDate(String date) {
                        Log.i("AAAAAAA", "date:" + date);
                        tv_endTime.setText(date);
                    }
                });
                newFragment.setTimeListener(new DatePickerFragment.TimeListener() {
                    @Override
                    public void returnTime(Long time) {
                        endTime = time;
                        Log.i("AAAAAAA", "time:" + time);
                    }
                });
                // Both pickers use the same fragment tag; each click builds a fresh fragment whose
                // callbacks touch only the end fields.
                newFragment.show(((AppCompatActivity) mContext).getFragmentManager(), "datePicker");
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrNotConfirmDialog();
            }
        });

    }

    /**
     * 校验所选时间，通过则确认，否则提示错误
     */
    private void showOrNotConfirmDialog() {

        // 错误时间进行验证
        String error = "";
        // The checks run in order and the first match wins: both labels still show their
        // placeholder text, then the start is missing, then the end is missing, then the start is
        // after the end.
        if (tv_startTime.getText().equals("开始时间") && tv_endTime.getText().equals("结束时间")) {
            error = "请填写开始时间和结束时间";
        } else if (statTime == 0) {
            error = "请填写开始时间";
        } else if (endTime == 0) {
            error = "请填写结束时间";
        } else if (statTime > endTime) {
            error = "结束时间必须大于开始时间!";
        } else {
            doConfirm();// 确认提交时间
            return;
        }


        // Reached only when a check failed, so error is never empty here.
        SJExApi.toast(mContext, error);

    }

    private void doConfirm() {
        dismiss();
        Log.i("AAAAA", "doConfirm: " + tv_startTime.getText() + "--" + tv_endTime.getText());

        // Integer division by 1000, so 86400000 becomes 86400 and 1999 becomes 1. The string
        // callback follows with the labels as shown.
        timeChooseListener.dataValue(statTime / 1000, endTime / 1000);
        timeChooseListener.stringValue(tv_startTime.getText().toString(), tv_endTime.getText().toString());

    }

    /**
     * 时间选择监听器
     */
    public interface TimeChooseListener {
        void dataValue(Long start, Long end);

        void stringValue(String start, String end);
    }
}
