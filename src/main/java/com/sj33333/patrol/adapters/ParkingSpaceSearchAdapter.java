/*
 * Binds the month card entries of ParkingInfoBean.VipDataBean to data-bound rows, handing the
 * list, layout id and brId unchanged to BaseRecycleViewAdapter.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.ParkingInfoBean;
import com.sj33333.patrol.databinding.ItemParkingSpaceSearchTypeBinding;

import java.util.List;

public class ParkingSpaceSearchAdapter extends BaseRecycleViewAdapter<ParkingInfoBean.VipDataBean.MonthCardListBean, ItemParkingSpaceSearchTypeBinding> {


    public ParkingSpaceSearchAdapter(List<ParkingInfoBean.VipDataBean.MonthCardListBean> list, int layoutId, int brId) {
        super(list, layoutId, brId);
    }
}
