/*
 * Binds blacklist entries of BlackListBean to data-bound rows, handing the list, layout id and
 * brId unchanged to BaseRecycleViewAdapter.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.BlackListBean;
import com.sj33333.patrol.databinding.ItemBlackListBinding;

import java.util.List;

public class ParkingSpaceSearchBlackListAdapter extends BaseRecycleViewAdapter<BlackListBean.ListBean, ItemBlackListBinding> {


    public ParkingSpaceSearchBlackListAdapter(List<BlackListBean.ListBean> list, int layoutId, int brId) {
        super(list, layoutId, brId);
    }


}
