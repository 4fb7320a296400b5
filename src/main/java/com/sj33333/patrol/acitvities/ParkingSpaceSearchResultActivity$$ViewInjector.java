/*
 * Binds every view field of ParkingSpaceSearchResultActivity by resource id and routes clicks on
 * eight views to its onViewClicked, which tells them apart by view id. inject needs the layout
 * already set, since it looks the views up in source. findRequiredView fails when an id is absent,
 * and the description string names the field or method in that failure. reset sets the same fields
 * back to null and leaves the views' listeners in place.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class ParkingSpaceSearchResultActivity$$ViewInjector {
    /**
     * Assigns the fields directly on target, which is why the activity declares its view fields
     * package-visible. Each cast must match the view type in the layout, or the assignment fails
     * at the cast.
     */
    public static void inject(final ButterKnife.Finder finder, final com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_parking_space_search_result, "field 'toolbar'");
        // When a view both fills a field and takes a click, the one lookup result is reused for
        // both the field and the listener, so the view is found only once.
        View view = finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_location_number, "field 'text_LocationNumber' and method 'onViewClicked'");
        target.text_LocationNumber = (TextView) view;
        // Each listener passes the clicked view straight on, so a single onViewClicked serves all
        // eight views through its switch on getId.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        // The name text shares the same onViewClicked case as the avatar image bound further down,
        // opening the owner's screen.
        view = finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_name, "field 'text_Name' and method 'onViewClicked'");
        target.text_Name = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        // The plate number text shares the same onViewClicked case as the car icon bound further
        // down.
        view = finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_number, "field 'text_Number' and method 'onViewClicked'");
        target.text_Number = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        // From here these views are bound only, with no listener. The phone icon and phone text
        // get their click handlers in onCreate, and only when a mobile number exists.
        target.img_Phone = (ImageView) finder.findRequiredView(source, R.id.img_activity_parking_space_search_result_phone, "field 'img_Phone'");
        target.text_Phone = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_phone, "field 'text_Phone'");
        target.text_Location = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_location, "field 'text_Location'");
        target.text_StartTime = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_start_time, "field 'text_StartTime'");
        target.text_FinishTime = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_finish_time, "field 'text_FinishTime'");
        target.text_Cunmin = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_cunmin, "field 'text_Cunmin'");
        // The blacklist, local and temporary badges are bound as ImageView, and the activity's
        // fields are declared with the same type to match the casts.
        target.textBlackList = (ImageView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_black_list, "field 'textBlackList'");
        target.textZheng = (ImageView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_zheng, "field 'textZheng'");
        target.textTemp = (ImageView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_temp, "field 'textTemp'");
        target.textOther = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_other, "field 'textOther'");
        target.textPlaceRemark = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_place_remark, "field 'textPlaceRemark'");
        target.textPlaceRemarkEdit = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_place_remark_edit, "field 'textPlaceRemarkEdit'");
        // This label gets a listener here, but onCreate sets it to GONE afterwards, and a GONE
        // view receives no clicks.
        view = finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_see, "field 'textSee' and method 'onViewClicked'");
        target.textSee = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        // Clicks on the violation count reach the same onViewClicked case as the see label.
        view = finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_checkIllegalRecord, "field 'textCheckIllegalRecord' and method 'onViewClicked'");
        target.textCheckIllegalRecord = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        target.textOutLine = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_outline, "field 'textOutLine'");
        // mRy holds the month-card rows and mRyInOrOur the in/out rows. Both receive their layout
        // manager and adapter later, in initAdapter, and only when the bean has the matching data.
        target.mRy = (RecyclerView) finder.findRequiredView(source, R.id.mRy, "field 'mRy'");
        target.mRyInOrOur = (RecyclerView) finder.findRequiredView(source, R.id.mRyInOrOur, "field 'mRyInOrOur'");
        target.tv_more = (TextView) finder.findRequiredView(source, R.id.tv_activity_parking_space_search_more, "field 'tv_more'");
        target.tvCarNumberBlack = (ImageView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_carNumber_black_list, "field 'tvCarNumberBlack'");
        target.ll_search_result_time = (LinearLayout) finder.findRequiredView(source, R.id.ll_search_result_time, "field 'll_search_result_time'");
        target.ll_parking_search_more = (LinearLayout) finder.findRequiredView(source, R.id.ll_parking_search_more, "field 'll_parking_search_more'");
        target.ll_parking_search_type = (LinearLayout) finder.findRequiredView(source, R.id.ll_parking_search_type, "field 'll_parking_search_type'");
        target.rl_score = (RelativeLayout) finder.findRequiredView(source, R.id.rl_score, "field 'rl_score'");
        target.tv_now_score = (TextView) finder.findRequiredView(source, R.id.tv_now_score, "field 'tv_now_score'");
        target.iv_park_photo1 = (ImageView) finder.findRequiredView(source, R.id.iv_park_photo1, "field 'iv_park_photo1'");
        target.iv_park_photo2 = (ImageView) finder.findRequiredView(source, R.id.iv_park_photo2, "field 'iv_park_photo2'");
        target.iv_park_photo3 = (ImageView) finder.findRequiredView(source, R.id.iv_park_photo3, "field 'iv_park_photo3'");
        // The photo edit link is bound here, but its click handler and its visibility come from
        // onCreate, based on the car id.
        target.tv_park_photo_edit = (TextView) finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_park_photo_edit, "field 'tv_park_photo_edit'");
        // The last three views take a click but fill no field, so the result of findRequiredView
        // is used only to attach the listener.
        finder.findRequiredView(source, R.id.iv_user_header, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        finder.findRequiredView(source, R.id.iv_car_icon, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
        finder.findRequiredView(source, R.id.text_activity_parking_space_search_result_create, "method 'onViewClicked'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Clears every field that inject assigned, so the target no longer holds these views.
     * Listeners set by inject or by onCreate stay on the views themselves.
     */
    public static void reset(com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity target) {
        target.toolbar = null;
        target.text_LocationNumber = null;
        target.text_Name = null;
        target.text_Number = null;
        target.img_Phone = null;
        target.text_Phone = null;
        target.text_Location = null;
        target.text_StartTime = null;
        target.text_FinishTime = null;
        target.text_Cunmin = null;
        target.textBlackList = null;
        target.textZheng = null;
        target.textTemp = null;
        target.textOther = null;
        target.textPlaceRemark = null;
        target.textPlaceRemarkEdit = null;
        target.textSee = null;
        target.textCheckIllegalRecord = null;
        target.textOutLine = null;
        target.mRy = null;
        target.mRyInOrOur = null;
        target.tv_more = null;
        target.tvCarNumberBlack = null;
        target.ll_search_result_time = null;
        target.ll_parking_search_more = null;
        target.ll_parking_search_type = null;
        target.rl_score = null;
        target.tv_now_score = null;
        target.iv_park_photo1 = null;
        target.iv_park_photo2 = null;
        target.iv_park_photo3 = null;
        target.tv_park_photo_edit = null;
    }
}
