package com.sj33333.patrol.tools;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid for photo lists placed inside scrolling screens: a RecyclerView with wrap_content height
 * shows all its rows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
