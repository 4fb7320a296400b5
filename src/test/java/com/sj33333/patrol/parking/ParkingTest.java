package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;

import android.content.Intent;

import android.net.Uri;

import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sj33333.patrol.MediaStoreProvider;
import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchActivity2;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Opens the search result of a plate the way a patrol does: the search screen, then the result
 * screen with the intent the search started.
 */
abstract class ParkingTest extends ServerTest {

    ParkingSpaceSearchResultActivity result(String plate) {
        return result(R.id.etPlateNumber, plate);
    }

    ParkingSpaceSearchResultActivity result(int field, String typed) {
        ParkingSpaceSearchActivity2 search = Robolectric.buildActivity(ParkingSpaceSearchActivity2.class).setup().get();
        while (shadowOf(search).getNextStartedActivity() != null) {
            // earlier screens' starts: the search's comes next
        }
        ((EditText) search.findViewById(field)).setText(typed);
        search.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ParkingSpaceSearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    static View cell(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the photo of a photo cell (ParkingPhotoAdapter).
     */
    static void tapPhoto(RecyclerView photos, int position) {
        ((ViewGroup) cell(photos, position)).getChildAt(0).performClick();
    }

    /**
     * Taps the confirm button of the app's confirm dialog (AlertDialogUtils) on screen.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog).performClick();
    }

    /**
     * A picture file as the camera or the gallery would leave it.
     */
    static File picture(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.copy(ParkingTest.class.getResourceAsStream("/server/files/red.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * Takes a picture for a camera start the activity made: the file it named is written and the
     * result handed back.
     */
    static void takePicture(Activity activity) throws IOException {
        takePicture(activity, () -> activity);
    }

    /**
     * The same, the result going to the activity that meanwhile gives (the system may recreate
     * the screen while the camera app is in front).
     */
    static void takePicture(Activity activity, Supplier<Activity> meanwhile) throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(output.getPath());
        shadowOf(meanwhile.get()).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Picks pictures in the gallery the activity opened from its photo dialog.
     */
    static void pickPictures(Activity activity, String... names) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData picked = null;
        for (String name : names) {
            Uri uri = Uri.fromFile(picture(activity.getCacheDir() + "/" + name));
            if (picked == null) {
                picked = ClipData.newRawUri("", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent chosen = new Intent();
        chosen.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, chosen);
    }

    /**
     * The intent the activity started last, checked to name the given screen.
     */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
