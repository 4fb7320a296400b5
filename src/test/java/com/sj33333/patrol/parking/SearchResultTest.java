/*
 * Checks the search result screen reached through ParkingTest.result, the way a patrol reaches it.
 * For a leased car it checks every text field, the lease times, the markers, the two list sizes
 * and the intent each tap starts. It then builds the car info and owner screens from the intents
 * those taps started. Other tests cover a blacklisted visitor seen by a patrol user, the screen
 * rebuilt after the signed-in user is cleared, and an empty space found by its number. Most views
 * are found by resource name, built from one shared prefix.
 */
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
    private static final String ID_PREFIX = "text_activity_parking_space_search_result_";

    /**
     * Resolves the prefix plus the given name as an id resource at run time; id("phone") looks up
     * text_activity_parking_space_search_result_phone, and getIdentifier gives 0 when no such id
     * exists.
     */
    private int id(String name) {
        return context.getResources().getIdentifier(ID_PREFIX + name, "id", context.getPackageName());
    }

    @Test
    public void showsTheLeasedCarAndEachTapOpensItsScreen() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity result = result("粤A12345");
        // The record the search put in the intent gives the expected times and photo list below,
        // so those checks do not depend on fixed values.
        ParkingInfoBean bean = result.getIntent().getParcelableExtra(ParkingSpaceSearchResultActivity.KEY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The fields are joined with single spaces and compared as one string, so a failure shows
        // every field at once.
        assertEquals("粤A12345 陈建国 13800000001 A区地下一层 A-101 业主，A栋1201 长期车位 违20次 0分",
                String.join(" ", text(result, id("number")), text(result, id("name")), text(result, id("phone")), text(result, id("location")),
                        text(result, id("location_number")), text(result, id("other")), text(result, id("place_remark")),
                        text(result, id("checkIllegalRecord")), text(result, R.id.tv_now_score)));
        // The record's times are in seconds and are multiplied by 1000 for Date, which takes
        // milliseconds; a value of 60 becomes 60000 ms before it is formatted to the minute.
        assertEquals(format.format(new Date(bean.getStart_time() * 1000)), text(result, id("start_time")));
        assertEquals(format.format(new Date(bean.getFinish_time() * 1000)), text(result, id("finish_time")));
        assertEquals(View.VISIBLE, result.findViewById(id("zheng")).getVisibility());
        // For a leased car the blacklist mark is INVISIBLE, not GONE, so it keeps its space in the
        // layout, while the temp marker is GONE.
        assertEquals(View.INVISIBLE, result.findViewById(id("black_list")).getVisibility());
        assertEquals(View.GONE, result.findViewById(id("temp")).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.iv_park_photo3).getVisibility());
        // Two items in the photo list and three in the in-and-out list, as served for this car.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.mRy)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) result.findViewById(R.id.mRyInOrOur)).getAdapter().getItemCount());

        // Each started call takes the next started intent off the queue, so every tap below must
        // be followed by its own check, in the same order.
        result.findViewById(id("number")).performClick();
        Intent car = started(result, CarInfoActivity.class);
        assertEquals(1, car.getIntExtra("sdfxasdhfahsdihf", 0));
        result.findViewById(id("name")).performClick();
        Intent owner = started(result, UserInfoActivity.class);
        assertEquals(1, owner.getIntExtra("carId", 0));
        result.findViewById(id("checkIllegalRecord")).performClick();
        assertEquals("粤A12345", started(result, HistoryRecordActivity.class).getStringExtra("sdfjsakdhfk"));
        result.findViewById(id("create")).performClick();
        assertEquals("粤A12345", started(result, CreateRecordActivity.class).getStringExtra("car"));
        result.findViewById(id("location_number")).performClick();
        Intent history = started(result, HistoryParkinglotActivity.class);
        // The three extras are read in the order id, space, location from the keys "10000",
        // "10002" and "10001", and joined as "1 A-101 A区地下一层".
        assertEquals("1 A-101 A区地下一层", history.getStringExtra("10000") + " " + history.getStringExtra("10002") + " " + history.getStringExtra("10001"));
        result.findViewById(R.id.tv_activity_parking_space_search_more).performClick();
        assertEquals("粤A12345", started(result, InAndOutListActivity.class).getStringExtra("carNumber"));
        result.findViewById(R.id.iv_park_photo2).performClick();
        Intent preview = started(result, ReplyPicPreview2Activity.class);
        // Tapping the second park photo hands the preview the whole photo list and an index of 1,
        // so the preview opens on that photo.
        assertEquals(bean.getPark_photo_url(), preview.getStringArrayListExtra("showlist"));
        assertEquals(1, preview.getIntExtra("currentitem", 0));
        result.findViewById(id("place_remark_edit")).performClick();
        assertEquals(1, started(result, PlaceRemarkEditActivity.class).getIntExtra("carId", 0));
        result.findViewById(id("park_photo_edit")).performClick();
        assertEquals(bean.getPark_photo_url(), started(result, ParkPhotoEditActivity.class).getStringArrayListExtra("parkPhotos"));

        // The permission is granted before the tap because the intent checked below uses
        // ACTION_CALL, which needs CALL_PHONE.
        shadowOf(result.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        result.findViewById(id("phone")).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定拨打13800000001吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the dialog button runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getData());

        // The car info screen is built from the intent the number tap started above, and its
        // fields fill only after its own load, hence the wait.
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, car).setup().get();
        waitFor(() -> text(info, R.id.tv_car_info_number).length() > 0);
        assertEquals("大众 白色 违20次 陈建国 13800000001", String.join(" ", text(info, R.id.tv_car_info_brand),
                text(info, R.id.tv_car_info_times), text(info, R.id.tv_car_info_owner), text(info, R.id.tv_car_info_mobile)));
        LinearLayout leases = info.findViewById(R.id.ll_car_info_leases);
        // The car info screen lists ten lease rows; the first begins with the space, two spaces,
        // the location and a line break.
        assertEquals(10, leases.getChildCount());
        assertTrue(((TextView) leases.getChildAt(0)).getText().toString().startsWith("A-101  A区地下一层\n"));
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, owner).setup().get();
        LinearLayout cars = user.findViewById(R.id.ll_user_info_cars);
        // The owner's car rows are added after the owner is loaded, so at least one row is waited
        // for before the two rows are read.
        waitFor(() -> cars.getChildCount() > 0);
        assertEquals("陈建国（本地） 13800000001 业主，A栋1201 粤A12345  大众 白色 粤A88888  本田 灰色", String.join(" ",
                text(user, R.id.tv_user_info_name), text(user, R.id.tv_user_info_mobile), text(user, R.id.tv_user_info_remark),
                ((TextView) cars.getChildAt(0)).getText(), ((TextView) cars.getChildAt(1)).getText()));
    }

    @Test
    public void blacklistedVisitorOpensReportsAndBlacklistAndHidesTimesAndScore() throws Exception {
        // Signed in as the patrol user this time, viewing a blacklisted visitor's car.
        signIn("patrol");
        ParkingSpaceSearchResultActivity result = result("粤C55555");
        assertEquals(View.VISIBLE, result.findViewById(id("black_list")).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_search_result_time).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.rl_score).getVisibility());
        // For this car the space number is not clickable, so no parking history screen can be
        // opened from it.
        assertFalse(result.findViewById(id("location_number")).isClickable());
        result.findViewById(id("temp")).performClick();
        // The temp marker opens the report screen for car id 4, read with a default of 0.
        assertEquals(4, started(result, CarReportActivity.class).getIntExtra("car_id", 0));
        result.findViewById(id("carNumber_black_list")).performClick();
        assertEquals("粤C55555", started(result, BlacklistActivity.class).getStringExtra("carNumber"));
    }

    @Test
    public void reopenedWithNoSignedInUserShowsTimesButNoScore() throws Exception {
        signIn("admin");
        // Only the intent is kept from the first screen, so the rebuild below gets the same record
        // with no search.
        Intent intent = result("粤A12345").getIntent();
        // the app was restarted on this screen: no login ran in the new process
        SJExApi.setUserBean(null);
        // The rebuilt screen still shows the plate and the lease times from the intent, but the
        // score row is GONE with no user set.
        ParkingSpaceSearchResultActivity result = Robolectric.buildActivity(ParkingSpaceSearchResultActivity.class, intent).setup().get();
        assertEquals("粤A12345", text(result, id("number")));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_search_result_time).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.rl_score).getVisibility());
    }

    @Test
    public void emptySpaceHasNoCarOrOwnerToShow() throws Exception {
        signIn("admin");
        // The space field is used instead of the plate field, so the lookup is by space number
        // C-303.
        ParkingSpaceSearchResultActivity result = result(R.id.edit_activity_parking_space_search_2, "C-303");
        assertEquals("C-303 C区地面", text(result, id("location_number")) + " " + text(result, id("location")));
        // The name tap comes before the number tap, and started then reads the next intent and
        // checks it names the car info screen. That check passes only if the name tap on an empty
        // space started nothing.
        result.findViewById(id("name")).performClick();
        result.findViewById(id("number")).performClick();
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, started(result, CarInfoActivity.class)).setup().get();
        // For an empty space the car info screen finds no car: it shows the not-found toast and
        // leaves the number blank.
        waitFor(() -> "没有查询到该车辆信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(info, R.id.tv_car_info_number));
    }
}
