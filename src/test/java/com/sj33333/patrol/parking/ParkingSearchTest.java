/*
 * Drives the plate and space search screen against the test server as the admin user. Typing a
 * plate shows its violation count and blacklist mark on its own. Submitting opens the result
 * screen with the found record parcelled in its intent. Empty or unknown input is refused with a
 * toast, and an unknown plate offers the two create buttons. Each test gets a freshly built search
 * activity from open. The submit helper taps the button and returns the next started intent, or
 * null when the search ended in a toast instead.
 */
package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.HistoryRecordActivity;
import com.sj33333.patrol.acitvities.ParkingManageActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchActivity2;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity;
import com.sj33333.patrol.beans.ParkingInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ParkingSearchTest extends ServerTest {
    private ParkingSpaceSearchActivity2 activity;

    @Before
    public void open() throws Exception {
        signIn("admin");
        // setup() takes the activity through create, start and resume, so the views looked up by
        // the helpers below already exist.
        activity = Robolectric.buildActivity(ParkingSpaceSearchActivity2.class).setup().get();
    }

    private EditText plate() {
        return activity.findViewById(R.id.etPlateNumber);
    }

    private EditText space() {
        return activity.findViewById(R.id.edit_activity_parking_space_search_2);
    }

    private Intent submit() {
        activity.findViewById(R.id.btnSubmit).performClick();
        // The condition accepts a toast as well as a started screen, because a search that finds
        // nothing shows a toast and starts nothing, as the unknown-plate test expects.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // getNextStartedActivity removes the intent it returns, so a later call sees only later
        // starts; it gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void plateShowsCountAndBlacklistMarkThenOpensItsResult() {
        // Only text is set here, with no submit tap, so the count and mark below come from the
        // screen reacting to the typed plate.
        plate().setText("粤C55555");
        View count = activity.findViewById(R.id.tv_activity_create_record_count);
        // The count view turns visible only once the lookup has answered, so it is waited for
        // before its text is read.
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("违 10 次", ((TextView) count).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_black).getVisibility());
        // Tapping the count opens the plate's history with the plate under the key "sdfjsakdhfk".
        count.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryRecordActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("粤C55555", history.getStringExtra("sdfjsakdhfk"));

        // The history intent was already taken from the queue above, so the intent submit returns
        // is the one the search started.
        Intent result = submit();
        assertEquals(ParkingSpaceSearchResultActivity.class.getName(), result.getComponent().getClassName());
        ParkingInfoBean bean = result.getParcelableExtra(ParkingSpaceSearchResultActivity.KEY);
        assertEquals("粤C55555", bean.getCar_number());
        assertEquals("临-01", bean.getPlace_number());
        assertEquals("黄伟", bean.getName());
        assertEquals(1, bean.getIs_blacklist());
    }

    @Test
    public void spaceNumberOpensTheResultOfThatSpace() {
        // Only the space field is filled, so the lookup goes by space number; the returned record
        // names the car parked in A-101 in the server data.
        space().setText("A-101");
        ParkingInfoBean bean = submit().getParcelableExtra(ParkingSpaceSearchResultActivity.KEY);
        assertEquals("A-101", bean.getPlace_number());
        assertEquals("粤A12345", bean.getCar_number());
    }

    @Test
    public void unknownPlateOffersBothCreateButtonsAndEmptyFieldsAreRefused() {
        // The button is tapped directly rather than through submit, because with both fields empty
        // the refusal toast can be read at once.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("车位或车牌号码不能为空！", ShadowToast.getTextOfLatestToast());
        // The toast is cleared so that submit's wait below is not met at once by this stale
        // refusal before the search has answered.
        ShadowToast.reset();

        plate().setText("粤Z99999");
        // Null means no screen was started for the unknown plate.
        assertNull(submit());
        assertEquals("没有查询到该车位/车牌信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_activity_start_newly).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_activity_start_newcw).getVisibility());
        activity.findViewById(R.id.text_activity_start_newly).performClick();
        assertEquals("粤Z99999", shadowOf(activity).getNextStartedActivity().getStringExtra("car"));
        // The space is typed after the failed search, so the create-space button must read the
        // field when it is tapped, not when the search ran.
        space().setText("D-404");
        activity.findViewById(R.id.text_activity_start_newcw).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingManageActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("D-404", add.getStringExtra("chewei"));
        // type 1 is checked with a default of 0, so a missing extra would fail the assertion.
        assertEquals(1, add.getIntExtra("type", 0));
    }
}
