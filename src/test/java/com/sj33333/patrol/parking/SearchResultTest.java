package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.BlacklistActivity;
import com.sj33333.patrol.acitvities.CarInfoActivity;
import com.sj33333.patrol.acitvities.CarReportActivity;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryParkinglotActivity;
import com.sj33333.patrol.acitvities.HistoryRecordActivity;
import com.sj33333.patrol.acitvities.InAndOutListActivity;
import com.sj33333.patrol.acitvities.ParkPhotoEditActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity;
import com.sj33333.patrol.acitvities.PlaceRemarkEditActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.acitvities.UserInfoActivity;
import com.sj33333.patrol.beans.ParkingInfoBean;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchResultTest extends ParkingTest {
    private static final String R_ = "text_activity_parking_space_search_result_";

    private int id(String name) {
        return context.getResources().getIdentifier(R_ + name, "id", context.getPackageName());
    }

    @Test
    public void showsTheLeasedCarAndEachTapOpensItsScreen() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity a = result("粤A12345");
        ParkingInfoBean bean = a.getIntent().getParcelableExtra(ParkingSpaceSearchResultActivity.KEY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("粤A12345 陈建国 13800000001 A区地下一层 A-101 业主，A栋1201 长期车位 违20次 0分",
                String.join(" ", text(a, id("number")), text(a, id("name")), text(a, id("phone")), text(a, id("location")),
                        text(a, id("location_number")), text(a, id("other")), text(a, id("place_remark")),
                        text(a, id("checkIllegalRecord")), text(a, R.id.tv_now_score)));
        assertEquals(format.format(new Date(bean.getStart_time() * 1000)), text(a, id("start_time")));
        assertEquals(format.format(new Date(bean.getFinish_time() * 1000)), text(a, id("finish_time")));
        assertEquals(View.VISIBLE, a.findViewById(id("zheng")).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(id("black_list")).getVisibility());
        assertEquals(View.GONE, a.findViewById(id("temp")).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_park_photo3).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.mRy)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.mRyInOrOur)).getAdapter().getItemCount());

        a.findViewById(id("number")).performClick();
        Intent car = started(a, CarInfoActivity.class);
        assertEquals(1, car.getIntExtra("sdfxasdhfahsdihf", 0));
        a.findViewById(id("name")).performClick();
        Intent owner = started(a, UserInfoActivity.class);
        assertEquals(1, owner.getIntExtra("carId", 0));
        a.findViewById(id("checkIllegalRecord")).performClick();
        assertEquals("粤A12345", started(a, HistoryRecordActivity.class).getStringExtra("sdfjsakdhfk"));
        a.findViewById(id("create")).performClick();
        assertEquals("粤A12345", started(a, CreateRecordActivity.class).getStringExtra("car"));
        a.findViewById(id("location_number")).performClick();
        Intent history = started(a, HistoryParkinglotActivity.class);
        assertEquals("1 A-101 A区地下一层", history.getStringExtra("10000") + " " + history.getStringExtra("10002") + " " + history.getStringExtra("10001"));
        a.findViewById(R.id.tv_activity_parking_space_search_more).performClick();
        assertEquals("粤A12345", started(a, InAndOutListActivity.class).getStringExtra("carNumber"));
        a.findViewById(R.id.iv_park_photo2).performClick();
        Intent preview = started(a, ReplyPicPreview2Activity.class);
        assertEquals(bean.getPark_photo_url(), preview.getStringArrayListExtra("showlist"));
        assertEquals(1, preview.getIntExtra("currentitem", 0));
        a.findViewById(id("place_remark_edit")).performClick();
        assertEquals(1, started(a, PlaceRemarkEditActivity.class).getIntExtra("carId", 0));
        a.findViewById(id("park_photo_edit")).performClick();
        assertEquals(bean.getPark_photo_url(), started(a, ParkPhotoEditActivity.class).getStringArrayListExtra("parkPhotos"));

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(id("phone")).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定拨打13800000001吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getData());

        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, car).setup().get();
        waitFor(() -> text(info, R.id.tv_car_info_number).length() > 0);
        assertEquals("大众 白色 违20次 陈建国 13800000001", String.join(" ", text(info, R.id.tv_car_info_brand),
                text(info, R.id.tv_car_info_times), text(info, R.id.tv_car_info_owner), text(info, R.id.tv_car_info_mobile)));
        LinearLayout leases = info.findViewById(R.id.ll_car_info_leases);
        assertEquals(10, leases.getChildCount());
        assertTrue(((TextView) leases.getChildAt(0)).getText().toString().startsWith("A-101  A区地下一层\n"));
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, owner).setup().get();
        LinearLayout cars = user.findViewById(R.id.ll_user_info_cars);
        waitFor(() -> cars.getChildCount() > 0);
        assertEquals("陈建国（本地） 13800000001 业主，A栋1201 粤A12345  大众 白色 粤A88888  本田 灰色", String.join(" ",
                text(user, R.id.tv_user_info_name), text(user, R.id.tv_user_info_mobile), text(user, R.id.tv_user_info_remark),
                ((TextView) cars.getChildAt(0)).getText(), ((TextView) cars.getChildAt(1)).getText()));
    }

    @Test
    public void blacklistedVisitorOpensReportsAndBlacklistAndHidesTimesAndScore() throws Exception {
        signIn("patrol");
        ParkingSpaceSearchResultActivity a = result("粤C55555");
        assertEquals(View.VISIBLE, a.findViewById(id("black_list")).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_result_time).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_score).getVisibility());
        assertFalse(a.findViewById(id("location_number")).isClickable());
        a.findViewById(id("temp")).performClick();
        assertEquals(4, started(a, CarReportActivity.class).getIntExtra("car_id", 0));
        a.findViewById(id("carNumber_black_list")).performClick();
        assertEquals("粤C55555", started(a, BlacklistActivity.class).getStringExtra("carNumber"));
    }

    @Test
    public void reopenedWithNoSignedInUserShowsTimesButNoScore() throws Exception {
        signIn("admin");
        Intent intent = result("粤A12345").getIntent();
        // the app was restarted on this screen: no login ran in the new process
        SJExApi.setUserBean(null);
        ParkingSpaceSearchResultActivity a = Robolectric.buildActivity(ParkingSpaceSearchResultActivity.class, intent).setup().get();
        assertEquals("粤A12345", text(a, id("number")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_result_time).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_score).getVisibility());
    }

    @Test
    public void emptySpaceHasNoCarOrOwnerToShow() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity a = result(R.id.edit_activity_parking_space_search_2, "C-303");
        assertEquals("C-303 C区地面", text(a, id("location_number")) + " " + text(a, id("location")));
        a.findViewById(id("name")).performClick();
        a.findViewById(id("number")).performClick();
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, started(a, CarInfoActivity.class)).setup().get();
        waitFor(() -> "没有查询到该车辆信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(info, R.id.tv_car_info_number));
    }
}
