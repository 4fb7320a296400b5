/*
 * Checks the update prompt that compares the server's offered version code 2 with the installed
 * one. Launching StartActivity shows the dialog with the release notes, and its positive button
 * opens the APK address with ACTION_VIEW. Once the installed code is raised to 2, AboutActivity's
 * check must only hide its spinner, and the same holds with the server stopped. The first dialog
 * therefore stays the latest. The server is restarted on 8089 at the end.
 */
package com.sj33333.patrol.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.AboutActivity;
import com.sj33333.patrol.acitvities.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PatrolServer;

/**
 * BaseActivity.checkUpdate: the server offers version code 2, the app is 1.
 */
public class UpdateTest extends ServerTest {

    @Test
    public void newerVersionShowsTheUpdateOnly() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 新增违停车辆开锁\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download is started after the click, so the test waits for the next started activity
        // before reading it.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent download = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/patrol-1.1.apk"));

        // up to date, or no server: the check ends and shows nothing
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).setLongVersionCode(2);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View spinner = about.findViewById(R.id.pb_checkupdating);
        about.findViewById(R.id.rl_version).performClick();
        // The spinner going GONE marks a finished check, whether it succeeded or failed.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        server.stop();
        about.findViewById(R.id.rl_version).performClick();
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // The same instance means neither About check opened a dialog of its own.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        server = PatrolServer.start(8089);
    }
}
