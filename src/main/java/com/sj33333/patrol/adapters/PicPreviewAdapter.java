/*
 * Pages through a list of picture strings in a ViewPager, creating one zoomable PhotoView per page
 * and loading it with Glide. The constructor used decides how a string is read. The two-argument
 * one tells web addresses from file paths by whether the string contains http. The three-argument
 * one loads each string as given when isSimple is true, and as a File path when it is false.
 */
package com.sj33333.patrol.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.sj33333.patrol.views.photoview.PhotoView;

import java.io.File;
import java.util.List;

public class PicPreviewAdapter extends PagerAdapter {
    private static final String tag = "PicPreviewAdapter";
    private List<String> mPics;
    private boolean mCheckHttp;  // 为true时按地址是否含http区分网络图片和本地图片
    private boolean mIsSimple = false;
    private Context mContext;

    public PicPreviewAdapter(Context context, List<String> mlist) {
        this.mPics = mlist;
        this.mCheckHttp = true;
        this.mContext = context;
    }

    public PicPreviewAdapter(Context context, List<String> mlist, boolean isSimple) {
        this.mPics = mlist;
        this.mIsSimple = isSimple;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(mContext);
        view.setPadding(0, 0, 0, 0);
        if (mCheckHttp) {
            // For example, a string with http in it goes to Glide as is, while a storage path
            // without it is wrapped in a File.
            if (mPics.get(position).contains("http")) {
                Glide.with(mContext).load(mPics.get(position)).into(view);
            } else {
                File file = new File(mPics.get(position));
                Glide.with(mContext).load(file).into(view);
            }
        } else {
            if (mIsSimple) {
                Glide.with(mContext).load(mPics.get(position)).into(view);
            } else {
                File file = new File(mPics.get(position));
                Glide.with(mContext).load(file).into(view);
            }
        }
        // The PhotoView itself is both the page added to the container and the key returned to the
        // pager, which isViewFromObject and destroyItem rely on.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // edits to mPics appear on pages already shown.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
