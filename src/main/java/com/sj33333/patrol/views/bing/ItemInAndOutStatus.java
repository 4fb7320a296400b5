package com.sj33333.patrol.views.bing;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Binding adapter of an in/out row: "ins" is an entry (green), "out" an exit (orange).
 */
public class ItemInAndOutStatus {

    public static void itemInAndOutStatus(TextView textView, String cmd) {
        if ("ins".equals(cmd)) {
            textView.setText("进场");
            textView.setTextColor(Color.parseColor("#43a047"));
        } else if ("out".equals(cmd)) {
            textView.setText("出场");
            textView.setTextColor(Color.parseColor("#ff8800"));
        } else {
            textView.setText("");
        }
    }
}
