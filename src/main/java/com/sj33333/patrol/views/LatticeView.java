/*
 * Lays out its children in a square whose side is the width the parent offers.
 */
package com.sj33333.patrol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LatticeView extends RelativeLayout {


    public LatticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LatticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatticeView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the measured width is reused as an exact spec for both axes.
        // A parent offering 360px of width makes the view 360 by 360. Under an unspecified width,
        // getDefaultSize returns 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
