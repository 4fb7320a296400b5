/*
 * A ViewPager with only the XML constructor, so layouts can inflate it unchanged.
 */
package com.sj33333.patrol.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The picture preview's pager.
 */
public class ModViewPager extends ViewPager {

    public ModViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
