/*
 * Binds a list of ParkingPhoto items to data-bound rows, handing the list, layout id and brId
 * unchanged to BaseRecycleViewAdapter.
 */
package com.sj33333.patrol.adapters;

import com.sj33333.patrol.beans.ParkingPhoto;
import com.sj33333.patrol.databinding.ItemParkingPhotoPropertBinding;

import java.util.List;

public class ParkingPhotoAdapter extends BaseRecycleViewAdapter<ParkingPhoto, ItemParkingPhotoPropertBinding> {


    public ParkingPhotoAdapter(List<ParkingPhoto> list, int layoutId, int brId) {
        super(list, layoutId, brId);
    }

}
