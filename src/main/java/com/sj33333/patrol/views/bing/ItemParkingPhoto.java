package com.sj33333.patrol.views.bing;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.ParkingPhoto;

/**
 * Binding adapters of a photo cell: the delete mark shows while the photo can be removed, and the
 * "EMPTY" slot shows the add image instead of a photo.
 */
public class ItemParkingPhoto {

    public static void ivItemParkingPhotoDel(ImageView imageView, boolean isSetting) {
        imageView.setVisibility(isSetting ? View.VISIBLE : View.GONE);
    }

    public static void ivParkingPhotoPhoto(ImageView imageView, String url) {
        // A recycled cell may still be loading another photo, which would replace the add image.
        Glide.with(imageView.getContext()).clear(imageView);
        if (ParkingPhoto.uriEmpty.equals(url)) {
            imageView.setImageResource(R.mipmap.parking_photo_add);
        } else {
            Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
        }
    }
}
