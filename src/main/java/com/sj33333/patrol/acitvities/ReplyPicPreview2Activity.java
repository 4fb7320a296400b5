/*
 * Shows a swipeable preview of the picture paths passed in the launching Intent, with an optional
 * caption per page and an "n/total" toolbar title. onCreate reads the lists and the start index
 * and builds a PicPreviewAdapter over the same list object that the delete action later changes. A
 * page listener keeps mCurrentItem, the title and the caption in step with the pager. The delete
 * menu item posts a "deletePic" event on EventBus for the current path, and finish always hands
 * the remaining list back to the caller as the result.
 */
package com.sj33333.patrol.acitvities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import anet.channel.util.Utils;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.adapters.ModViewPager;
import com.sj33333.patrol.adapters.PicPreviewAdapter;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.logger.Logger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReplyPicPreview2Activity extends BaseActivity {

    Toolbar toolbar;
    ModViewPager mViewPager;
    TextView mTvTitle;
    /**
     * The adapter is built over this same list, so removing an entry and then calling
     * notifyDataSetChanged is enough to update the pager.
     */
    public ArrayList<String> mListPreview;
    public ArrayList<String> mListTitles;
    private PicPreviewAdapter mHelperAdapter;
    /**
     * Zero-based page index; the toolbar title shows it plus one.
     */
    private int mCurrentItem = 0;
    private final String tag = getClass().getSimpleName();
    private static final String TAG = "ReplyPicPreview2Activit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_pic_preview2);
        ButterKnife.inject(this);
        Logger.init(TAG);

        if (getIntent() != null) {
            mListPreview = getIntent().getStringArrayListExtra("showlist");
            mListTitles = getIntent().getStringArrayListExtra("titlelist");
            mCurrentItem = getIntent().getIntExtra("currentitem", 0);
        }
        // The caption is shown only when a titles list was passed, and get(mCurrentItem) needs
        // that list to be at least as long as the start index.
        if (mListTitles != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            if (mListTitles.get(mCurrentItem) != null) {
                mTvTitle.setText(mListTitles.get(mCurrentItem));
            }
        }

        // Only the presence of the "simple" extra matters; its value is never read, and it only
        // picks the boolean given to the adapter.
        if (getIntent().getStringExtra("simple") != null) {
            mHelperAdapter = new PicPreviewAdapter(this, mListPreview, true);
        } else {
            mHelperAdapter = new PicPreviewAdapter(this, mListPreview, false);
        }
        mViewPager.setAdapter(mHelperAdapter);
        mViewPager.setCurrentItem(mCurrentItem);
        // The int addition runs before the string concatenation, so a start index of 2 with 5
        // pictures gives the title "3/5".
        setTitle(1 + mCurrentItem + "/" + mListPreview.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                setTitle(1 + mCurrentItem + "/" + mListPreview.size());

                // A null caption entry leaves the previous page's caption on screen rather than
                // clearing it.
                if (mListTitles != null && mListTitles.get(position) != null) {
                    mTvTitle.setText(mListTitles.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        PushAgent.getInstance(Utils.context).onAppStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.item_activity_replyPicRreview:
                // With one picture left, the event is posted, the path removed and the screen
                // closes, so finish returns an empty list.
                if (mListPreview.size()==1){
                    EventBus.getDefault().post(new PostData().add("deletePic", mListPreview.get(0)));
                    mListPreview.remove(0);
                    finish();
                }else {
                    // Example: with 5 pictures on index 1, the path at index 1 is reported and
                    // removed, leaving 4, and the title becomes "2/4". Its caption goes with it,
                    // and the page now shown gets its own.
                    EventBus.getDefault().post(new PostData().add("deletePic", mListPreview.get(mCurrentItem)));
                    mListPreview.remove(mCurrentItem);
                    if (mListTitles != null) {
                        mListTitles.remove(mCurrentItem);
                    }
                    mHelperAdapter.notifyDataSetChanged();
                    setTitle(1 + mCurrentItem + "/" + mListPreview.size());
                    if (mListTitles != null && mListTitles.get(mCurrentItem) != null) {
                        mTvTitle.setText(mListTitles.get(mCurrentItem));
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each call sets the text and then re-installs the toolbar as the support action bar, which
     * keeps the up arrow enabled every time the title changes.
     */
    private void setTitle(String string) {
        toolbar.setTitle(string);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete action is only offered when the caller did not ask to hide it
        if (!getIntent().hasExtra("HideDelete")) {
            getMenuInflater().inflate(R.menu.menu_delete_photo, menu);
        }
        return true;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", mListPreview);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
