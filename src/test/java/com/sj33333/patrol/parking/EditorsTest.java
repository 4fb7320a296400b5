/*
 * Tests the two editors that open from a car's parking search result: the place remark editor and
 * the park photo editor. open() signs in as admin and opens the result screen for one plate before
 * each test. submitAndReturn() taps an editor's submit button, confirms, waits for the editor to
 * close and hands its result back to that screen. Success is checked twice: the updated result
 * screen must show the change, and a fresh search must load it from the server. A stale token
 * makes the server refuse calls, so the editor must show a failure and stay open.
 */
package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.ParkPhotoEditActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity;
import com.sj33333.patrol.acitvities.PlaceRemarkEditActivity;
import com.sj33333.patrol.beans.ParkingInfoBean;
import com.sj33333.patrol.databinding.ItemParkingPhotoPropertBinding;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EditorsTest extends ParkingTest {
    /**
     * The result screen that every editor in a test returns to; a new one is built for each test.
     */
    private ParkingSpaceSearchResultActivity result;

    @Before
    public void open() throws Exception {
        signIn("admin");
        result = result("粤A12345");
    }

    /**
     * started must be the intent that opened the editor, so receiveResult reaches the result
     * screen as a return from that editor.
     */
    private void submitAndReturn(Activity editor, int submit, Intent started) {
        editor.findViewById(submit).performClick();
        confirm();
        // Waits for the editor to finish, since the save runs asynchronously after the confirm.
        waitFor(editor::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(result).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Taps the result screen's photo edit link and gives the intent it started.
     */
    private Intent editPhotos() {
        result.findViewById(R.id.text_activity_parking_space_search_result_park_photo_edit).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    /**
     * Taps the delete mark of a photo cell, the view its binding found by tag.
     */
    private static void delete(RecyclerView photos, int position) {
        // The delete mark is reached through the cell's data binding rather than a view lookup.
        DataBindingUtil.<ItemParkingPhotoPropertBinding>getBinding(cell(photos, position)).ivFloorDel.performClick();
    }

    @Test
    public void editedPlaceRemarkIsStoredAndShown() {
        result.findViewById(R.id.text_activity_parking_space_search_result_place_remark_edit).performClick();
        Intent started = shadowOf(result).getNextStartedActivity();
        PlaceRemarkEditActivity editor = Robolectric.buildActivity(PlaceRemarkEditActivity.class, started).setup().get();
        EditText remark = editor.findViewById(R.id.remark_et);
        // The editor opens prefilled with the stored remark.
        assertEquals("长期车位", remark.getText().toString());
        // The leading and trailing spaces check that the saved remark is trimmed, both on the
        // returned screen and on the server.
        remark.setText(" 只限白色大众 ");
        submitAndReturn(editor, R.id.submit_btn, started);
        assertEquals("只限白色大众", text(result, R.id.text_activity_parking_space_search_result_place_remark));
        // A fresh search for the same plate shows the new remark only if the server stored it.
        assertEquals("只限白色大众", text(result("粤A12345"), R.id.text_activity_parking_space_search_result_place_remark));
    }

    @Test
    public void refusedPlaceRemarkIsNotReportedAsSaved() {
        result.findViewById(R.id.text_activity_parking_space_search_result_place_remark_edit).performClick();
        PlaceRemarkEditActivity editor = Robolectric.buildActivity(PlaceRemarkEditActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        SJExApi.putSP(context, "X-Token", "stale");
        // Clears earlier toasts so the wait below can only end on a toast from this submit.
        ShadowToast.reset();
        editor.findViewById(R.id.submit_btn).performClick();
        confirm();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // On a refused save the editor must stay open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void parkPhotosTakenAndPickedAreUploadedAndSaved() throws Exception {
        Intent started = editPhotos();
        ParkPhotoEditActivity editor = Robolectric.buildActivity(ParkPhotoEditActivity.class, started).setup().get();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = editor.findViewById(R.id.rv_photos);
        // The grid starts with 3 items, and the last test shows that an empty photo list still has
        // 1. So there are two photos plus one extra cell.
        assertEquals(3, photos.getAdapter().getItemCount());
        delete(photos, 0);

        tapPhoto(photos, 1);
        takePicture(editor);

        tapPhoto(photos, 2);
        pickPictures(editor, "picked.png");
        // Trace: 2 photos, minus one deleted is 1, plus one taken is 2, plus one picked is 3
        // photos, which with the extra cell makes 4 items.
        assertEquals(4, photos.getAdapter().getItemCount());

        submitAndReturn(editor, R.id.submit_btn, started);
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_park_photo3).getVisibility());
        ParkingInfoBean stored = result("粤A12345").getIntent().getParcelableExtra(ParkingSpaceSearchResultActivity.KEY);
        // Three URLs are stored, and the kept photo stays first with its address on the local test
        // server.
        assertEquals(3, stored.getPark_photo_url().size());
        assertEquals("http://127.0.0.1:8089/files/green.png", stored.getPark_photo_url().get(0));
    }

    @Test
    public void refusedPhotoEditIsNotShownAsSaved() throws Exception {
        ParkPhotoEditActivity editor = Robolectric.buildActivity(ParkPhotoEditActivity.class, editPhotos()).setup().get();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = editor.findViewById(R.id.rv_photos);
        delete(photos, 0);
        SJExApi.putSP(context, "X-Token", "stale");

        // the save is refused
        editor.findViewById(R.id.submit_btn).performClick();
        confirm();
        // Without a new picture, submitting sends only the save, and that save is refused.
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));

        // with a new picture, its upload is refused first
        tapPhoto(photos, 1);
        takePicture(editor);
        // Resets the toast because the first "提交失败" is still the latest, and the next wait must
        // see a new one.
        ShadowToast.reset();
        editor.findViewById(R.id.submit_btn).performClick();
        confirm();
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void pictureTakenWhileTheEditorIsRecreatedIsAdded() throws Exception {
        ActivityController<ParkPhotoEditActivity> controller = Robolectric.buildActivity(ParkPhotoEditActivity.class, editPhotos()).setup();
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapPhoto(controller.get().findViewById(R.id.rv_photos), 2);
        // The callback recreates the activity while the picture is being taken, so the result is
        // delivered to the new instance.
        takePicture(controller.get(), () -> controller.recreate().get());
        // The recreated editor shows 4 items: its three plus the new picture.
        assertEquals(4, count(controller.get().findViewById(R.id.rv_photos)));
    }

    @Test
    public void parkPhotosAllDeletedStayDeleted() {
        Intent started = editPhotos();
        ParkPhotoEditActivity editor = Robolectric.buildActivity(ParkPhotoEditActivity.class, started).setup().get();
        RecyclerView photos = editor.findViewById(R.id.rv_photos);
        delete(photos, 0);
        // Deleting position 0 twice removes both photos, because the second photo moves up to
        // position 0.
        delete(photos, 0);
        submitAndReturn(editor, R.id.submit_btn, started);
        // With no photos left, the first photo slot on the result screen is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.iv_park_photo1).getVisibility());

        ParkPhotoEditActivity again = Robolectric.buildActivity(ParkPhotoEditActivity.class, editPhotos()).setup().get();
        // Reopening the editor shows only the single non-photo cell, so the empty list was saved
        // and not refilled.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
    }
}
