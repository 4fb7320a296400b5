/*
 * Shows a date dialog opened on today's date and, when the user confirms, passes the choice to
 * whichever callbacks are set. The text form goes to TheListener and the epoch milliseconds go to
 * TimeListener. Either, both or neither may be set, and an unset one is skipped.
 */
package com.sj33333.patrol.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择器
 */

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    TheListener listener;
    public interface TheListener{
        void returnDate(String date);
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public interface TimeListener{
        void returnTime(Long timeInMillis);
    }

    TimeListener timeListener;

    public void setListener(TheListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

//        设置监听：这一步到了DatePickerDialog类中的onDateSet方法
        return new DatePickerDialog(getActivity(),this,year,month,day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day change, so the hour, minute and second stay those of the moment
        // the dialog was confirmed, and returnTime carries that time of day. DatePicker and
        // Calendar both count months from zero, so 0 is January and the value passes through
        // unchanged.
        calendar.set(year, month, day);
        // Month and day are padded to two digits, so month index 2 and day 5 give "-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(calendar.getTime());

        if (listener != null) {
            listener.returnDate(date);
        }
        if (timeListener != null) {
            timeListener.returnTime(calendar.getTimeInMillis());
        }

    }
}
