/*
 * Shows a RecyclerView of entries, each with a title, an icon and a count badge, and reports taps
 * on an entry's content area to an OnCall listener. The listener may be set with setOnCall at any
 * time, because the tap handler checks for it only when clicked. A tap with no listener set does
 * nothing.
 */
package com.sj33333.patrol.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.MainListBean;

import java.util.ArrayList;

public class ItemMainUIAdapter extends RecyclerView.Adapter<ItemMainUIAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MainListBean> lists;
    private OnCall onCall;

    public ItemMainUIAdapter(Context context, ArrayList<MainListBean> data) {
        mContext = context;
        lists = data;
    }

    @Override
    public ItemMainUIAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_main, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemMainUIAdapter.ViewHolder holder, int position) {
        final MainListBean bean = lists.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.iv_icon.setImageResource(bean.getIcon());
        // The int is turned into a String first because setText(int) would treat the number as a
        // string resource id.
        holder.tv_count.setText(bean.getCount() + "");
        if (bean.getCount() > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so a count of zero or less does not shift the
            // title and icon.
            holder.tv_count.setVisibility(View.INVISIBLE);
        }

        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCall) {
                    // Passes the bean and the position captured when this row was bound.
                    onCall.onClickItem(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_content;
        private TextView tv_title;
        private ImageView iv_icon;
        private TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_count = itemView.findViewById(R.id.tv_count);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public void setOnCall(OnCall onCall) {
        this.onCall = onCall;
    }

    public interface OnCall {
        void onClickItem(MainListBean bean, int position);
    }
}
