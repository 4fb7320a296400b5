/*
 * A SwipeRefreshLayout that intercepts a vertical drag only once the finger has moved down well
 * past the touch slop, leaving shorter or upward moves to child views.
 */
package com.sj33333.patrol.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private float mInitialDownY;
    private int mTouchSlop;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();    //y为移动结束点Y坐标
                // Interception needs a downward move of at least the slop plus 300 pixels, for
                // example 324 with a slop of 24. With the one-argument constructor the slop stays
                // 0, so the move must reach 300.
                if (y - mInitialDownY < mTouchSlop + 300)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
