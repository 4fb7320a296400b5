/*
 * Checks that the plate-recognition button on the parking search, violation-history and
 * lock-record screens feeds a recognized plate back into each screen. recognize() puts the plate
 * to report in a system property, taps the button and catches the camera activity the screen
 * starts for a result. It runs that camera and delivers its result back to the screen, as Android
 * would on return. The search screen is expected to fill its plate field; the two history screens
 * are expected to filter their lists to that plate.
 */
package com.sj33333.patrol.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrozo.android.activity.WCameraActivity;
import com.evrozo.engine.DecodeManager;
import com.sj33333.patrol.CameraTest;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.HistoryLockRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchActivity2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * 识别 on the search, violation-history and lock-record screens: the camera stand-in sees a plate
 * and the screen takes it.
 */
public class RecognizeTest extends ListScreenTest {
    private static final String PLATE = "粤A12345";

    /**
     * Clears the plate after every test so a value set by one test never reaches the camera in the
     * next.
     */
    @After
    public void noPlate() {
        System.clearProperty(DecodeManager.PLATE_PROPERTY);
    }

    /** Taps 识别, runs the camera it opens until it answers, and hands the answer back. */
    private void recognize(Activity screen, String plate) {
        // Set before the click so the plate is already in place when the camera activity starts
        // decoding.
        System.setProperty(DecodeManager.PLATE_PROPERTY, plate);
        // Grants camera and storage up front, so the tap opens the camera directly rather than
        // stopping at a permission request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.rl_recognize).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must start the camera with request code 602, because receiveResult below
        // routes the answer by this code to the screen's onActivityResult.
        assertEquals(602, started.requestCode);
        WCameraActivity camera = Robolectric.buildActivity(WCameraActivity.class, started.intent).setup().get();
        // Drives the camera until it has set its result code and intent, which the next line
        // reads.
        CameraTest.frames(camera);
        shadowOf(screen).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void searchScreenTakesThePlate() throws Exception {
        signIn("admin");
        ParkingSpaceSearchActivity2 activity = Robolectric.buildActivity(ParkingSpaceSearchActivity2.class).setup().get();
        recognize(activity, PLATE);
        assertEquals(PLATE, ((TextView) activity.findViewById(R.id.etPlateNumber)).getText().toString());
        assertEquals("请核对车牌", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyScreensSearchThePlate() throws Exception {
        signIn("admin");
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_activity_history_record);
        // The full list first holds 20 rows; after recognition it must shrink to 10 rows that all
        // carry the plate.
        waitFor(() -> count(list) == 20);
        recognize(history, PLATE);
        waitFor(() -> count(list) == 10 && column(list, R.id.text_activity_history_record_id).equals(Collections.nCopies(10, PLATE)));

        HistoryLockRecordActivity lock = Robolectric.buildActivity(HistoryLockRecordActivity.class).setup().get();
        RecyclerView locked = lock.findViewById(R.id.recycler_activity_history_record);
        // The lock-record screen opens on its first tab with 10 rows, and selecting the second tab
        // shows 20.
        waitFor(() -> count(locked) == 10);
        ((TabLayout) lock.findViewById(R.id.tab_activity_history)).getTabAt(1).select();
        waitFor(() -> count(locked) == 20);
        recognize(lock, "粤C55555");
        // A second plate is used here so that rows left over from the first search cannot satisfy
        // the check.
        waitFor(() -> column(locked, R.id.text_activity_history_record_id).equals(Collections.nCopies(10, "粤C55555")));
    }
}
