/*
 * Sets a status TextView's label and colour from an integer review state, with a fixed label and
 * colour for each known state.
 */
package com.sj33333.patrol.views.bing;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Binding adapter of a submitted parking space's state: 0 awaiting review, 1 passed, 2 refused.
 */
public class ItemParkingMyRrcord {

    public static void tvItemParkingMyState(TextView textView, int status) {
        switch (status) {
            case 0:
                textView.setText("待审核");
                textView.setTextColor(Color.parseColor("#ff8800"));
                break;
            case 1:
                textView.setText("已通过");
                textView.setTextColor(Color.parseColor("#43a047"));
                break;
            case 2:
                textView.setText("未通过");
                textView.setTextColor(Color.parseColor("#e53935"));
                break;
            // Any other value clears the label but leaves whatever colour the view already had,
            // for example from a recycled row.
            default:
                textView.setText("");
                break;
        }
    }
}
