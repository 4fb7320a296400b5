/*
 * Shows parking-lot history entries as rows of owner name, plate number, phone, and start and
 * finish dates. onBindViewHolder reads the entry at the given position and passes its two
 * timestamps through changeTime, which turns seconds into a yyyy-MM-dd date.
 */
package com.sj33333.patrol.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.ParkinglotHistoryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HistoryParkingLotAdapter extends RecyclerView.Adapter<HistoryParkingLotAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ParkinglotHistoryInfo> mData;

    public HistoryParkingLotAdapter(Context context, ArrayList<ParkinglotHistoryInfo> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_paringlot_history, viewGroup, false);
        return new HistoryParkingLotAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_carowner_name.setText(mData.get(i).getName());
        viewHolder.tv_car_number.setText(mData.get(i).getNumber());
        viewHolder.tv_tel.setText(mData.get(i).getMobile());
        viewHolder.tv_starttime.setText(changeTime(mData.get(i).getStart_time()));
        viewHolder.tv_endtime.setText(changeTime(mData.get(i).getFinish_time()));
    }

    @Override
    public int getItemCount() {
        // Read live from the list passed to the constructor, which is held without copying, so the
        // owner must notify the adapter after changing it.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_carowner_name;
        private TextView tv_car_number;
        private TextView tv_tel;
        private TextView tv_starttime;
        private TextView tv_endtime;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_carowner_name = itemView.findViewById(R.id.tv_carowner_name);
            tv_car_number = itemView.findViewById(R.id.tv_car_numer);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_starttime = itemView.findViewById(R.id.tv_starttime);
            tv_endtime = itemView.findViewById(R.id.tv_endtime);

        }
    }

    /**
     * time is in seconds, and 1000L makes the product a long: in int arithmetic 1600000000 * 1000
     * would overflow, while as a long it gives 1600000000000 ms. Only the date is kept, in the
     * default time zone. A new formatter per call avoids sharing SimpleDateFormat, which is not
     * thread-safe.
     */
    private String changeTime(int time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", new Locale("zh"));
        return sdr.format(new Date(time * 1000L));
    }
}
