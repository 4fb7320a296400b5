/*
 * Binds a list of ScoreBean items to data-bound rows, handing the list, layout id and brId
 * unchanged to BaseRecycleViewAdapter.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.ScoreBean;
import com.sj33333.patrol.databinding.ItemCreateScoreBinding;

import java.util.List;

public class ScoreListAdapter extends BaseRecycleViewAdapter<ScoreBean, ItemCreateScoreBinding> {
    public ScoreListAdapter(List<ScoreBean> list, int layoutId, int brId) {
        super(list, layoutId, brId);
    }


}
