package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchActivity2;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity;

import org.robolectric.Robolectric;

/**
 * Opens the search result of a plate the way a patrol does: the search screen, then the result
 * screen with the intent the search started.
 */
abstract class ParkingTest extends ServerTest {

    ParkingSpaceSearchResultActivity result(String plate) {
        ParkingSpaceSearchActivity2 search = Robolectric.buildActivity(ParkingSpaceSearchActivity2.class).setup().get();
        ((EditText) search.findViewById(R.id.etPlateNumber)).setText(plate);
        search.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ParkingSpaceSearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
