package com.sj33333.patrol.views.bing;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Binding adapter of a score item: blue when selected, grey otherwise.
 */
public class ItemScoreStatus {

    public static void tvColor(TextView textView, boolean select) {
        textView.setTextColor(Color.parseColor(select ? "#0589e9" : "#666666"));
    }
}
