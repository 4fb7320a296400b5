/*
 * Builds the about screen without signing in and checks the version label. It checks that the two
 * QR rows show their codes one at a time. Tapping the version row swaps the label for a progress
 * bar until the update check ends. The check then offers an update dialog, and its positive button
 * opens the newer package's link for viewing.
 */
package com.sj33333.patrol.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutActivityTest extends ServerTest {

    @Test
    public void showsTheVersionTogglesTheCodesAndChecksForAnUpdate() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_version);
        assertEquals("1.0", version.getText().toString());
        View code1 = about.findViewById(R.id.rl_qrcode_1);
        View code2 = about.findViewById(R.id.rl_qrcode_2);
        about.findViewById(R.id.rl_look_qrcode1).performClick();
        assertEquals(View.VISIBLE, code1.getVisibility());
        assertEquals(View.GONE, code2.getVisibility());
        // After taps on row 1, then row 2, then row 1 again, code 1 is hidden and code 2 is shown.
        about.findViewById(R.id.rl_look_qrcode2).performClick();
        about.findViewById(R.id.rl_look_qrcode1).performClick();
        assertEquals(View.GONE, code1.getVisibility());
        assertEquals(View.VISIBLE, code2.getVisibility());

        about.findViewById(R.id.rl_version).performClick();
        View checking = about.findViewById(R.id.pb_checkupdating);
        // While the check runs the progress bar takes the place of the version label; both are
        // read before the wait so this state is seen.
        assertEquals(View.VISIBLE, checking.getVisibility());
        assertEquals(View.GONE, version.getVisibility());
        waitFor(() -> checking.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, version.getVisibility());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(update).getTitle().toString());
        assertTrue(shadowOf(update).getMessage().toString().contains("新增违停车辆开锁"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The dialog's link ends in the 1.1 package, newer than the 1.0 shown above.
        assertTrue(download.getDataString().endsWith("patrol-1.1.apk"));
    }
}
