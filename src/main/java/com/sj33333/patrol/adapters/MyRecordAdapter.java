/*
 * Binds PlaceVerifyBean.ListBean items through ItemMyRecordBinding via BaseRecycleViewAdapter,
 * with the layout id and binding variable id supplied by the caller.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.PlaceVerifyBean;
import com.sj33333.patrol.databinding.ItemMyRecordBinding;

import java.util.List;

public class MyRecordAdapter extends BaseRecycleViewAdapter<PlaceVerifyBean.ListBean, ItemMyRecordBinding> {


    public MyRecordAdapter(List<PlaceVerifyBean.ListBean> entityList, int layoutId, int brId) {
        super(entityList, layoutId, brId);
    }


}
