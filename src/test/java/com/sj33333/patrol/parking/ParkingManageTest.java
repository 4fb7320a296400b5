/*
 * Tests the screen for adding a parking space, signed in as admin. addScreen() reaches it as a
 * user would: it enters a space number on the search screen and taps the add button, then waits
 * until the tag label has been filled from the server. myRecords() reads the first record on the
 * first page of the admin's records straight from the server. A successful submit must show up
 * there with its tag, public flag and three photos, while rejected or refused submits must leave
 * it unchanged. Two tests open the screen directly with a space number and type 1, to cover
 * refused tags and a picture taken while the screen is recreated.
 */
package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.ParkingManageActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchActivity2;
import com.sj33333.patrol.beans.PlaceVerifyBean;
import com.sj33333.patrol.beans.PlaceVerifyIdBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ParkingManageTest extends ParkingTest {

    @Before
    public void admin() throws Exception {
        signIn("admin");
    }

    /**
     * The add screen as the search screen's 新增车位 opens it after a search found nothing.
     */
    private ParkingManageActivity addScreen(String space) {
        ParkingSpaceSearchActivity2 search = Robolectric.buildActivity(ParkingSpaceSearchActivity2.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_activity_parking_space_search_2)).setText(space);
        search.findViewById(R.id.text_activity_start_newcw).performClick();
        ParkingManageActivity add = Robolectric.buildActivity(ParkingManageActivity.class, started(search, ParkingManageActivity.class)).setup().get();
        // The tag label is filled only when the tag request returns, so a non-empty label means
        // the screen is ready.
        waitFor(() -> text(add, R.id.parking_tag).length() > 0);
        return add;
    }

    private String myRecords() throws Exception {
        // Asks for one record per page, so the body changes only when a new record reaches the
        // top. That makes it usable as a before and after snapshot.
        return Session.sjRetrofit.getPlaceVerify(SJExApi.getHeaderMapV3(context), new PostData().add("page", "1").add("length", "1").getMap())
                .execute().body();
    }

    @Test
    public void addsSpaceWithTagPublicFlagAndThreePhotos() throws Exception {
        ParkingManageActivity add = addScreen("D-404");
        // The space number comes from the search field, and the first tag is preselected.
        assertEquals("D-404 产权车位", text(add, R.id.parking_number) + " " + text(add, R.id.parking_tag));
        add.findViewById(R.id.parking_tag).performClick();
        PopupWindow tags = shadowOf(add.getApplication()).getLatestPopupWindow();
        // Entry 1 of the tag popup selects 租赁车位, which the server is expected to store as tag 2.
        cell(tags.getContentView().findViewById(R.id.rv), 1).performClick();
        assertEquals("租赁车位", text(add, R.id.parking_tag));
        add.findViewById(R.id.parking_is_public_r2).performClick();
        ((EditText) add.findViewById(R.id.parking_et)).setText("D区地面");

        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = add.findViewById(R.id.mRyFacadePhoto);
        tapPhoto(photos, 0);
        takePicture(add);
        tapPhoto(photos, 1);
        pickPictures(add, "a.png", "b.png");
        // Three photos are already in place (one taken, two picked), so tapping the next cell only
        // gives the three-photo limit toast.
        tapPhoto(photos, 3);
        assertEquals("目前只支持3张图片", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitFor(add::isFinishing);
        String stored = myRecords();
        assertTrue(stored, stored.contains("\"name\":\"D-404\",\"title\":\"D区地面\""));
        // The newest record comes first in the list, and its id is used to load the details.
        int id = SJExApi.getGson().fromJson(stored, PlaceVerifyBean.class).getList().get(0).getId();
        String detail = Session.sjRetrofit.getPlaceVerifyId(SJExApi.getHeaderMapV3(context), id + "").execute().body();
        PlaceVerifyIdBean bean = SJExApi.getGson().fromJson(detail, PlaceVerifyIdBean.class);
        // Expects tag 2, public flag 1 (from the second radio button) and 3 photos.
        assertEquals("2 1 3", bean.getTag() + " " + bean.getIs_public() + " " + bean.getPhoto().size());
    }

    @Test
    public void eachMissingFieldShowsItsToastAndSendsNothing() throws Exception {
        String before = myRecords();
        ParkingManageActivity add = addScreen("");
        // The cases follow the order of the checks. The first has no number; the second has a
        // number but only a blank location; the third has both but no photos. Each toast shows
        // which check stopped the submit.
        String[][] cases = {{"", "D区地面", "车位编号为空!"}, {"D-404", " ", "车位位置不能为空!"}, {"D-404", "D区地面", "车位照片需三张照片才可提交!"}};
        for (String[] c : cases) {
            ((EditText) add.findViewById(R.id.parking_number)).setText(c[0]);
            ((EditText) add.findViewById(R.id.parking_et)).setText(c[1]);
            add.findViewById(R.id.btn_submit).performClick();
            confirm();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(add.isFinishing());
        // An unchanged first record shows that none of the three submits reached the server.
        assertEquals(before, myRecords());
    }

    @Test
    public void refusedSpaceStaysOnScreenWithItsPhotos() throws Exception {
        ParkingManageActivity add = addScreen("D-404");
        ((EditText) add.findViewById(R.id.parking_et)).setText("D区地面");
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = add.findViewById(R.id.mRyFacadePhoto);
        tapPhoto(photos, 0);
        pickPictures(add, "a.png", "b.png", "c.png");
        SJExApi.putSP(context, "X-Token", "stale");
        add.findViewById(R.id.btn_submit).performClick();
        confirm();
        // Waits until the latest dialog has closed, which happens once the refused request has
        // returned.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
        // The three picked photos stay on the screen, with one more cell, making 4.
        assertEquals(4, count(photos));
    }

    @Test
    public void addScreenOpensThoughItsTagsAreRefused() {
        SJExApi.putSP(context, "X-Token", "stale");
        ParkingManageActivity add = Robolectric.buildActivity(ParkingManageActivity.class,
                new Intent(context, ParkingManageActivity.class).putExtra("chewei", "D-404").putExtra("type", 1)).setup().get();
        // Waits for the log line written when the tags response arrives with a null body. The tag
        // includes the trailing comma as written.
        waitFor(() -> ShadowLog.getLogsForTag("ParkingManageActivity,").stream().anyMatch(log -> log.msg.equals("onResponse: null")));
        // With the tags refused, the screen still opens, but its tag label stays empty.
        assertEquals("", text(add, R.id.parking_tag));
    }

    @Test
    public void pictureTakenWhileTheScreenIsRecreatedIsAdded() throws Exception {
        ActivityController<ParkingManageActivity> controller = Robolectric.buildActivity(ParkingManageActivity.class,
                new Intent(context, ParkingManageActivity.class).putExtra("chewei", "D-404").putExtra("type", 1)).setup();
        // Only the camera permission is needed, since the picture is taken and not picked.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapPhoto(controller.get().findViewById(R.id.mRyFacadePhoto), 0);
        takePicture(controller.get(), () -> controller.recreate().get());
        // One photo plus the extra cell gives 2, so the picture taken during the recreation
        // reached the new instance.
        assertEquals(2, count(controller.get().findViewById(R.id.mRyFacadePhoto)));
    }
}
