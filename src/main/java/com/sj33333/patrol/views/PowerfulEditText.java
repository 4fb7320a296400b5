/*
 * An AppCompatEditText with no behaviour of its own. Both constructors pass straight to the
 * superclass; the two-argument one is the one layout inflation calls.
 */
package com.sj33333.patrol.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The text field of the login and search screens.
 */
public class PowerfulEditText extends AppCompatEditText {

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerfulEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
