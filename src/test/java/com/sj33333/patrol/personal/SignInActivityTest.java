/*
 * Drives the check-in screen against the test server. A shadowed geocoder puts every fix on one
 * street, and openCheckIn signs in, grants camera and storage, sets a location and opens the
 * activity. takePhoto feeds the camera flow a generated JPEG of a chosen width. The tests read
 * back what was sent: the newest message logged under "AAAAAA" holds the check-in JSON, and
 * uploaded() fetches each photo URL in it to learn its width. Entries under "打卡" are counted as
 * finished compressions, and holdCompression stalls the compressor so that a delete can land while
 * a compression is pending.
 */
package com.sj33333.patrol.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.sj33333.patrol.MediaStoreProvider;
import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.SignInActivity;
import com.sj33333.patrol.interfaces.SJExApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import top.zibin.luban.Luban;

@Config(shadows = SignInActivityTest.StreetGeocoder.class)
public class SignInActivityTest extends ServerTest {

    /**
     * The device's geocoding service: every place lies on one street.
     */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * LocationClient.report asks the geocoder only when isPresent() is true; without this, a
         * fix that needs an address would carry empty address strings.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "广东省佛山市顺德区德和路1号");
            address.setThoroughfare("德和路");
            return Collections.singletonList(address);
        }
    }

    private SignInActivity activity;

    /**
     * Permissions and the location are set before setup() runs the activity, because the location
     * client reports nothing without permission or a fix.
     */
    @Before
    public void openCheckIn() throws Exception {
        signIn("admin");
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locate(22.84, 113.25);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /**
     * Plays the system camera. It clicks the image in the grid's last cell, takes the capture
     * intent, and writes a JPEG of width by width*3/4 to its EXTRA_OUTPUT path, so 1280 gives
     * 1280×960 and 320 gives 320×240. It then answers RESULT_OK with null data, since the picture
     * is already at the output URI. Idling the main looper runs the work that the result posts.
     */
    private void takePhoto(int width) throws Exception {
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_img).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // width 0: the camera leaves no picture, so its compression fails
        if (width == 0) new File(output.getPath()).delete();
        else try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The width of the picture the server holds at a URL.
     */
    private static int width(String url) throws Exception {
        // inJustDecodeBounds reads only the header, so outWidth is filled without building a
        // bitmap; an undecodable stream leaves it at -1.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        return bounds.outWidth;
    }

    /**
     * The widths of the photos the server got with the check-in just sent.
     */
    private static List<Integer> uploaded() throws Exception {
        // Only the newest entry is read, so this must follow the commit being checked; parsing
        // starts at the first '{' to skip the text before the JSON.
        String sent = ShadowLog.getLogsForTag("AAAAAA").get(ShadowLog.getLogsForTag("AAAAAA").size() - 1).msg;
        JsonObject checkin = JsonParser.parseString(sent.substring(sent.indexOf('{'))).getAsJsonObject();
        List<Integer> uploaded = new ArrayList<>();
        for (JsonElement photo : checkin.getAsJsonArray("photo")) {
            uploaded.add(width(photo.getAsString()));
        }
        return uploaded;
    }

    /**
     * Keeps the compressor's one worker busy until the latch opens, so the next photo's
     * compression stays pending.
     */
    private static CountDownLatch holdCompression() throws Exception {
        // Reaches the compressor's private static WORKER executor by reflection; a renamed field
        // makes getDeclaredField throw and the test errors. The queued task blocks its thread
        // until countDown, so later compressions wait behind it.
        Field worker = Luban.class.getDeclaredField("WORKER");
        worker.setAccessible(true);
        CountDownLatch held = new CountDownLatch(1);
        ((ExecutorService) worker.get(null)).execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    @Test
    public void commitSendsTheLocationAndPhotos() throws Exception {
        // The address comes from a background geocoding thread posted to the main looper, so the
        // test polls.
        waitFor(() -> text(activity, R.id.tv_address).equals("德和路"));
        assertEquals("广东省佛山市顺德区德和路1号", text(activity, R.id.tv_location));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(activity, R.id.tv_date));
        String clock = text(activity, R.id.tv_clock);
        // One second of main-looper time must change the clock text, which proves the clock ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clock.matches("\\d\\d:\\d\\d:\\d\\d") && !clock.equals(text(activity, R.id.tv_clock)));

        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals("请拍照", ShadowToast.getTextOfLatestToast());
        // back to back, the largest (slowest to compress) first
        for (int width : new int[]{1280, 800, 320}) {
            takePhoto(width);
        }
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        assertEquals(3, photos.getAdapter().getItemCount());
        // Three entries mean all three compressions ended before any delete.
        waitFor(() -> ShadowLog.getLogsForTag("打卡").size() == 3);
        // the grid shows the newest first: the 800 wide one goes
        photos.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(3, photos.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        String sent = ShadowLog.getLogsForTag("AAAAAA").get(ShadowLog.getLogsForTag("AAAAAA").size() - 1).msg;
        JsonObject checkin = JsonParser.parseString(sent.substring(sent.indexOf('{'))).getAsJsonObject();
        assertEquals("22.84", checkin.get("lat").getAsString());
        assertEquals("113.25", checkin.get("lng").getAsString());
        assertEquals("广东省佛山市顺德区德和路1号", checkin.get("address").getAsString());
        // The upload follows grid order: 320 then 1280, with 800 gone.
        assertEquals(Arrays.asList(320, 1280), uploaded());
    }

    @Test
    public void deletesHitTheirOwnPhotoWhileOneCompressesOrAfterOneFailed() throws Exception {
        waitFor(() -> text(activity, R.id.tv_address).equals("德和路"));
        takePhoto(1280);
        // Width 0 leaves no file, so this compression fails and logs nothing; only the 1280 one
        // counts toward the wait for one entry.
        takePhoto(0);
        waitFor(() -> ShadowLog.getLogsForTag("打卡").size() == 1);
        // The compressor is held only after both earlier photos have settled, so only the 320
        // photo stays pending.
        CountDownLatch compressing = holdCompression();
        try {
            takePhoto(320);
            // the grid shows 320 (still compressing), the failed one, 1280: the first two go
            RecyclerView photos = activity.findViewById(R.id.rv_photos);
            // The first click removes the still-queued 320 photo; after idling, index 0 is the
            // failed photo, which the second click removes.
            photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        } finally {
            // The latch is released in finally so the worker is freed even if a click throws.
            compressing.countDown();
        }
        // The second entry is the 320 compression ending after release; the commit must still send
        // only the 1280 photo.
        waitFor(() -> ShadowLog.getLogsForTag("打卡").size() == 2);
        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Arrays.asList(1280), uploaded());
    }

    @Test
    public void aRejectedCheckInStaysOnTheScreen() throws Exception {
        waitFor(() -> text(activity, R.id.tv_address).equals("德和路"));
        takePhoto(320);
        waitFor(() -> ShadowLog.getLogsForTag("打卡").size() == 1);
        // The server refuses this token, so the upload fails while a photo is ready.
        SJExApi.putSP(context, "X-Token", "stale");
        activity.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("上传失败，请检查网络是否可用。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
