/*
 * Shows picked images as a grid of Uri cells, in which a Uri.EMPTY entry is the add-picture cell
 * with a camera icon. Each cell's height is derived from the screen width, and a delete tap
 * reports the cell's position to the OnItemClick callback. An image tap either asks the callback
 * to add a picture or opens PictureShowActivity on the paths of the images before the placeholder.
 * Adding and removing entries is left to the OnItemClick implementation.
 */
package com.sj33333.patrol.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.PictureShowActivity;
import com.sj33333.patrol.interfaces.SJExApi;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<Uri, BaseViewHolder> {
    public PictureAdapter(int layoutResId, List<Uri> data, OnItemClick onItemClick) {
        super(layoutResId, data);
        this.onItemClick = onItemClick;
    }

    OnItemClick onItemClick;

    @Override
    protected void convert(final BaseViewHolder helper, final Uri item) {
        // Each cell is 1.2 times a third of the screen width tall, truncated to int; on a
        // 1080-pixel-wide screen that is 432 pixels.
        helper.itemView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (1.2 * ScreenUtils.getScreenWidth() / 3)));
        // The placeholder is matched by identity against Uri.EMPTY, so only that instance counts,
        // not some other empty Uri.
        if (item == Uri.EMPTY) {//占位
            helper.setVisible(R.id.iv_delete, false).setGone(R.id.iv_img, true);
            Glide.with(mContext).load(R.mipmap.sj_camera).into((ImageView) helper.getView(R.id.iv_img));
        } else {
            helper.setVisible(R.id.iv_delete, true).setGone(R.id.iv_img, true);
            Glide.with(mContext).load(item)
                    .placeholder(R.color.sj_signin_unchecked_text)
                    .centerCrop().into((ImageView) helper.getView(R.id.iv_img));
        }
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, so it reflects the cell's current place
                // after earlier deletions.
                onItemClick.onDelete(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == Uri.EMPTY) {
                    // An add is requested only while the placeholder sits in one of the first
                    // three positions, so no add is asked for once three cells come before it.
                    if (helper.getLayoutPosition() < 3) onItemClick.onAdd();
                } else {
                    Intent intent = new Intent(mContext, PictureShowActivity.class);
                    intent.putStringArrayListExtra("list", getStringList());
                    // The tapped cell's layout position is passed as the start index into the path
                    // list.
                    intent.putExtra("position", helper.getLayoutPosition());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }
            }
        });
    }


    private ArrayList<String> getStringList() {
        // Converts each Uri to a file path in order, stopping at the first Uri.EMPTY; for example,
        // [a, b, EMPTY] yields the paths of a and b only.
        Uri[] uris = mData.toArray(new Uri[mData.size()]);
        ArrayList<String> list = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri == Uri.EMPTY) break;
            list.add(SJExApi.getPathFromUri(mContext, uri));
        }
        return list;
    }


    public interface OnItemClick {
        void onDelete(int position);

        void onAdd();
    }
}
