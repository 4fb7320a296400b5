/*
 * Reserves a gap after each child of a RecyclerView and paints the divider drawable into it.
 * getItemOffsets makes the gap and onDraw fills it, and both read the same width and orientation;
 * changing one without the other leaves gaps or overlaps. The margins only shorten the divider
 * along its length.
 */
package com.sj33333.patrol.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider drawn with the drawable after each row (VERTICAL) or column (HORIZONTAL), width pixels
 * thick, inset by the margins.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    /**
     * Read by both getItemOffsets and onDraw, so a new value shows from the next layout and draw.
     */
    private int width = 1;
    private int left, top, right, bottom;

    public MyDecoration(Context context, Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is laid out as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, width);
        } else {
            outRect.set(0, 0, width, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // For example, with parent width 1080, no padding, left and right margins of 16
                // and width 2, a child ending at y=300 gets a bar from (16,300) to (1064,302).
                divider.setBounds(parent.getPaddingLeft() + left, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - right, child.getBottom() + width);
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop() + top,
                        child.getRight() + width, parent.getHeight() - parent.getPaddingBottom() - bottom);
            }
            divider.draw(c);
        }
    }
}
