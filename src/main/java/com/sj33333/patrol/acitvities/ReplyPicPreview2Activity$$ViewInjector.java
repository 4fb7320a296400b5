/*
 * Binds the toolbar, pager and caption view of ReplyPicPreview2Activity by resource id when
 * ButterKnife.inject runs, and reset nulls them again. findRequiredView fails with the quoted
 * field description when an id is missing from the layout, so onCreate can use these fields
 * without null checks.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.adapters.ModViewPager;

public class ReplyPicPreview2Activity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.sj33333.patrol.acitvities.ReplyPicPreview2Activity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_reply_pic_preview2, "field 'toolbar'");
        target.mViewPager = (ModViewPager) finder.findRequiredView(source, R.id.vp_reply_preview, "field 'mViewPager'");
        target.mTvTitle = (TextView) finder.findRequiredView(source, R.id.tv_preview_title, "field 'mTvTitle'");
    }

    public static void reset(com.sj33333.patrol.acitvities.ReplyPicPreview2Activity target) {
        target.toolbar = null;
        target.mViewPager = null;
        target.mTvTitle = null;
    }
}
