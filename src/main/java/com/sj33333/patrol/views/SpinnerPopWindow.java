/*
 * Shows a list of strings in a focusable popup and reports the tapped row to a listener supplied
 * by the caller. The constructor inflates the popup layout and attaches a vertical RecyclerView.
 * Its adapter reads straight from the passed list, so the list's size and order decide the rows.
 * Each bound row's click listener sends the row's text and position to PopupWindowListener.jude;
 * the popup itself does not dismiss on a tap.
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

import java.util.List;

public class SpinnerPopWindow extends PopupWindow {
    private Context mContext;
    private RecyclerView rv;
    private List<String> mList;
    private PopupWindowListener mListener;
    private LayoutInflater inflater;

    public SpinnerPopWindow(Context mContext, List<String> data, PopupWindowListener listener) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mList = data;
        init();
        // Assigned after init because the listener is only read inside click handlers, which run
        // later.
        mListener = listener;
    }

    private void init() {
        View view = inflater.inflate(R.layout.window_spinner_patrol, null);
        setContentView(view);
        // Together with the background drawable set next, focusable lets the back key dismiss the
        // popup.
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
            ((StringViewHolder) holder).textView.setText(mList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list again at click time, using the position captured at bind
                    // time, so the text and the index come from the same slot of the current list.
                    mListener.jude(mList.get(position), position);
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
