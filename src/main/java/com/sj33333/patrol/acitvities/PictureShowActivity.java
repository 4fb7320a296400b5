/*
 * Full-screen image viewer: it reads a URL list under "list" and a start index under "position"
 * (default 0) from the Intent, then pages through them with a ViewPager. Its adapter inflates one
 * zoomable PhotoView page per URL and loads the image with Glide. A tap on the page background or
 * on the image closes the activity with a custom transition.
 */
package com.sj33333.patrol.acitvities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sj33333.patrol.R;
import com.sj33333.patrol.views.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PictureShowActivity extends BaseActivity {

    /**
     * Assigned by PictureShowActivity$$ViewInjector during inject; null before that.
     */
    ViewPager vp_picture;

    private ArrayList<String> urlList;
    private int positon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ButterKnife.inject(this);

        urlList = getIntent().getStringArrayListExtra("list");
        positon = getIntent().getIntExtra("position", 0);
        vp_picture.setAdapter(new PictureAdapter(urlList));
        // ViewPager clamps the index to the adapter's range, so a position of 7 with 5 URLs opens
        // the last page.
        vp_picture.setCurrentItem(positon);

    }


    /**
     * Builds pages on demand for the ViewPager; each page view is its own key object, which is why
     * isViewFromObject compares by identity and destroyItem removes the key directly.
     */
    public class PictureAdapter extends PagerAdapter {
        LayoutInflater mInflater;
        List<String> mList;

        public PictureAdapter(List<String> list) {
            mList = list;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, then added to container by hand, because instantiateItem
            // must add the page itself.
            View layout = mInflater.inflate(R.layout.adapter_picture, null);
            RelativeLayout rl = layout.findViewById(R.id.rl);
            // Both the background layout and the image close the activity, so a tap anywhere on
            // the page dismisses the viewer.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            });
            PhotoView photoView = layout.findViewById(R.id.iv_picture);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            });
            // Glide's request is tied to this activity and loads the URL at this page's position
            // into the PhotoView.
            Glide.with(PictureShowActivity.this).load(mList.get(position)).into(photoView);
            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            // One page per URL; the list comes from the Intent and is used as passed.
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes exactly the view instantiateItem returned for this position.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
