/*
 * Shows CheWeiBean items in a focusable dropdown popup, one row per bean labelled by its getName
 * value, and reports taps to a listener supplied by the caller. The constructor inflates the
 * shared popup layout and attaches a vertical RecyclerView whose adapter reads directly from the
 * given list. A row tap passes only the bean's name and its position to PopupWindowListener.jude.
 * A caller that needs the whole bean looks it up by that position in its own list.
 */
package com.sj33333.patrol.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.CheWeiBean;

import java.util.List;

/**
 * 车位下拉框
 */

public class SpinnerPopWindowCheWei extends PopupWindow {
    private Context mContext;
    private RecyclerView rv;
    private List<CheWeiBean> mList;
    private SpinnerPopWindowCheWei.PopupWindowListener mListener;
    private LayoutInflater inflater;

    public SpinnerPopWindowCheWei(Context mContext, List<CheWeiBean> data, PopupWindowListener listener) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mList = data;
        init();
        // Set after init, which works because mListener is read only when a row is clicked.
        mListener = listener;
    }

    private void init() {
        View view = inflater.inflate(R.layout.window_spinner_patrol, null);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.window_shape_patrol));
        rv = view.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(new StringAdapter());
    }

    private class StringAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinnerpopwindow_patrol, parent, false);
            return new StringViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((StringViewHolder) holder).textView.setText(mList.get(position).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from bind time and indexes the current list, so the name
                    // sent is that of whatever bean sits at that index when the row is tapped.
                    mListener.jude(mList.get(position).getName(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class StringViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public StringViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv);
            }
        }
    }

    public interface PopupWindowListener {
        void jude(String text, int position);
    }
}
