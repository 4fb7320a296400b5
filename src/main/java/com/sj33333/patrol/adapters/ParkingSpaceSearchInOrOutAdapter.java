/*
 * Binds the in/out entries of ParkingInfoBean.InoutDataBean to data-bound rows, handing the list,
 * layout id and brId unchanged to BaseRecycleViewAdapter.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.ParkingInfoBean;
import com.sj33333.patrol.databinding.ItemParkingSpaceSearchInOrOutTypeBinding;

import java.util.List;

public class ParkingSpaceSearchInOrOutAdapter extends BaseRecycleViewAdapter<ParkingInfoBean.InoutDataBean, ItemParkingSpaceSearchInOrOutTypeBinding> {


    public ParkingSpaceSearchInOrOutAdapter(List<ParkingInfoBean.InoutDataBean> list, int layoutId, int brId) {
        super(list, layoutId, brId);
    }


}
