/*
 * Drives the plate camera screen the way LprManager.openAll launches it. Setup captures the intent
 * openAll starts for result with request code 602, and each test builds a WCameraActivity from
 * that same intent, with or without camera and storage permissions granted. The plate the shutter
 * returns comes from the system property named by DecodeManager.PLATE_PROPERTY; it is set just
 * before the shutter tap and cleared after each test.
 */
package com.sj33333.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrozo.android.activity.WCameraActivity;
import com.evrozo.android.cameraview.CameraView;
import com.evrozo.engine.DecodeManager;
import com.sj33333.patrol.tools.LprManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The plate camera as LprManager.openAll starts it, against the camera and engine stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private static final String PLATE = "粤A12345";
    private Application app;
    private Intent camera;

    @Before
    public void openCamera() {
        app = RuntimeEnvironment.getApplication();
        // The device reports a camera flash before any camera screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Activity caller = Robolectric.setupActivity(Activity.class);
        LprManager.openAll(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(602, started.requestCode);
        assertEquals(WCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The captured intent is kept, so every screen built by start gets the extras the real
        // launch carries.
        camera = started.intent;
    }

    @After
    public void noPlate() {
        // System properties are process-wide, so a plate left set here would be seen by the next
        // test.
        System.clearProperty(DecodeManager.PLATE_PROPERTY);
    }

    private WCameraActivity start(boolean granted) {
        // When granted is false no permission is given, and the screen asks for the camera
        // permission itself.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(WCameraActivity.class, camera).setup().get();
    }

    /**
     * Runs the main looper in 300 ms steps, at most 20, until the camera activity finishes.
     */
    public static void frames(Activity activity) {
        // Capped at 20 steps, about 6 s of looper time, so a screen that never finishes returns
        // instead of hanging; the caller checks the outcome.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Test
    public void buttonsWorkTheCamera() {
        WCameraActivity activity = start(true);
        CameraView view = activity.findViewById(com.evrozo.android.cameraview.R.id.camera_view);
        View flash = activity.findViewById(com.evrozo.android.cameraview.R.id.capture_flashlight);
        flash.performClick();
        // Two taps move the view's flash value to 2 and then back to 0.
        assertEquals(2, view.getFlash());
        flash.performClick();
        assertEquals(0, view.getFlash());

        // scan mode to take mode: the switch waits for the frame being read
        View shutter = activity.findViewById(com.evrozo.android.cameraview.R.id.shutter);
        // In scan mode the shutter is hidden; it only appears after the switch to take mode.
        assertEquals(View.INVISIBLE, shutter.getVisibility());
        activity.findViewById(com.evrozo.android.cameraview.R.id.capture_mode_change).performClick();
        assertEquals("切换中...", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.evrozo.android.cameraview.R.id.tv_text)).getText().toString());
        // A single 300 ms step is enough for the switch to finish, show the shutter and close the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        System.setProperty(DecodeManager.PLATE_PROPERTY, PLATE);
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 601 is the result code the screen sets when a plate is read, and getNumber pulls that
        // plate back out of the result intent.
        assertEquals(601, shadowOf(activity).getResultCode());
        assertEquals(PLATE, LprManager.getNumber(shadowOf(activity).getResultIntent(), app));

        // Called directly so the second screen starts without a plate set.
        noPlate();
        activity = start(true);
        activity.findViewById(com.evrozo.android.cameraview.R.id.capture_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // A cancelled screen yields an empty plate number rather than null.
        assertEquals("", LprManager.getNumber(shadowOf(activity).getResultIntent(), app));
    }

    @Test
    public void deniedCameraClosesTheScreen() {
        WCameraActivity activity = start(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The denial is fed back using the request code and permissions the screen itself asked
        // with.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有获得相关权限", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
