package com.sj33333.patrol.views.bing;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Binding adapter of a blacklist row: status 1 is in force (red), anything else lifted (green).
 */
public class ItemBlackListStatus {

    public static void itemTvBlackListStatus(TextView textView, int status) {
        if (status == 1) {
            textView.setText("未解除");
            textView.setTextColor(Color.parseColor("#e53935"));
        } else {
            textView.setText("已解除");
            textView.setTextColor(Color.parseColor("#43a047"));
        }
    }
}
