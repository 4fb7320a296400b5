/*
 * Binds the entries of InAndOutBean.ListBean to data-bound rows, handing the list, layout id and
 * brId unchanged to BaseRecycleViewAdapter.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.InAndOutBean;
import com.sj33333.patrol.databinding.ItemInAndOutListBinding;

import java.util.List;

public class ParkingSpaceSearchInOrOutListAdapter extends BaseRecycleViewAdapter<InAndOutBean.ListBean, ItemInAndOutListBinding> {


    public ParkingSpaceSearchInOrOutListAdapter(List<InAndOutBean.ListBean> list, int layoutId, int brId) {
        super(list, layoutId, brId);
    }


}
