/*
 * Robolectric tests for NewComplaintsActivity, whose three tabs are NewPageFragment pages. Each
 * page is found by its ARGS_PAGE argument, not by a pager tag. rows() renders each row currently
 * attached to a tab's list as "mark time description", with "" for any hidden text, so the tests
 * compare plain strings. Status changes go through ComplaintsTest.changeStatus. Because a change
 * reloads every tab, each test polls until the lists settle before asserting.
 */
package com.sj33333.patrol.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.NewComplaintsActivity;
import com.sj33333.patrol.fragments.NewPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.PatrolServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewComplaintsActivityTest extends ServerTest {

    /**
     * Searches every attached fragment and throws AssertionError when none carries that tab
     * number, for example before the pager has created the page.
     */
    private static RecyclerView list(NewComplaintsActivity activity, int tab) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt(NewPageFragment.ARGS_PAGE) == tab) {
                return page.getView().findViewById(R.id.recycler_fragment_page);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * A hidden view (INVISIBLE or GONE) reads as "", so a row's string holds only what is on
     * screen.
     */
    private static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Each row shown as its status badge (else its action), then its time and description.
     */
    private static List<String> rows(NewComplaintsActivity activity, int tab) {
        RecyclerView list = list(activity, tab);
        List<String> rows = new ArrayList<>();
        // Walks attached child views, not adapter items, so only rows laid out on screen are
        // listed. The result can be shorter than the adapter's count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String status = shown(row, R.id.text_activity_complaints_status);
            // A row with a visible badge gives "已处理 <time> <content>"; when the badge is hidden it
            // falls back to the action text, as in "处理违停 <time> <content>". The mark always ends
            // at the first space, which is where the tab check cuts it.
            rows.add((status.isEmpty() ? shown(row, R.id.text_activity_complaints_newrecord) : status) + " "
                    + shown(row, R.id.text_activity_complaints_time) + " " + shown(row, R.id.text_activity_complaints_content));
        }
        return rows;
    }

    @Test
    public void eachTabPagesItsOwnStatusAndAStatusChangeRefreshesThem() throws Exception {
        signIn("admin");
        NewComplaintsActivity activity = Robolectric.buildActivity(NewComplaintsActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_activity_new_complaints);
        assertEquals(3, tabs.getTabCount());
        waitFor(() -> !rows(activity, 0).isEmpty() && !rows(activity, 1).isEmpty() && !rows(activity, 2).isEmpty());
        // The marks each tab allows: its title first (checked against the tab text), then any
        // action text a row may show in place of its badge. Tab 0 allows only 未处理.
        List<List<String>> marks = Arrays.asList(Arrays.asList("未处理"), Arrays.asList("处理中", "处理违停"), Arrays.asList("已处理", "查看违停"));
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(marks.get(tab).get(0), tabs.getTabAt(tab).getText().toString());
            for (String row : rows(activity, tab)) {
                assertTrue(row, marks.get(tab).contains(row.substring(0, row.indexOf(' '))));
            }
        }

        String newest = rows(activity, 0).get(0);
        ComplaintsTest.changeStatus(list(activity, 0).getChildAt(0), 1);
        // The moved row must come back first in tab 2, with only its badge changed from 未处理 to
        // 已处理; its time and description identify it. Tab 0 must also have reloaded, still
        // non-empty, without that row.
        waitFor(() -> rows(activity, 2).indexOf(newest.replace("未处理 ", "已处理 ")) == 0
                && !rows(activity, 0).isEmpty() && !rows(activity, 0).contains(newest));

        RecyclerView inHand = list(activity, 1);
        // the change reloads every tab: the page takes no load-more until its own reload is in
        waitFor(() -> ((SmartRefreshLayout) inHand.getParent()).getState() == RefreshState.None);
        // Once tab 1's reload is done it holds 8 items. Scrolling far past the end must then load
        // more and raise the count above 8.
        assertEquals(8, inHand.getAdapter().getItemCount());
        inHand.scrollBy(0, 100000);
        waitFor(() -> inHand.getAdapter().getItemCount() > 8);
    }

    @Test
    public void aScrolledListShowsEachComplaintsOwnNumber() throws Exception {
        signIn("admin");
        NewComplaintsActivity activity = Robolectric.buildActivity(NewComplaintsActivity.class).setup().get();
        waitFor(() -> !rows(activity, 0).isEmpty() && !rows(activity, 1).isEmpty());
        // the newest complaint, put in hand, lists above those that left no number
        ComplaintsTest.changeStatus(list(activity, 0).getChildAt(0), 2);
        // The description identifies the newest complaint, which must now head tab 1.
        waitFor(() -> !rows(activity, 1).isEmpty() && rows(activity, 1).get(0).endsWith("车辆堵住了我的车位出口"));
        List<String> numbers = column(list(activity, 1), row -> shown(row, R.id.text_activity_complaints_number));
        // Only the first row shows 13900000001, and the next two show "". A row bound after
        // scrolling must not carry over another complaint's number.
        assertEquals(Arrays.asList("13900000001", "", ""), numbers.subList(0, 3));
    }

    @Test
    public void leavingWhileAPullRunsThenFails() throws Exception {
        signIn("admin");
        ActivityController<NewComplaintsActivity> controller = Robolectric.buildActivity(NewComplaintsActivity.class).setup();
        NewComplaintsActivity activity = controller.get();
        waitFor(() -> !rows(activity, 0).isEmpty() && !rows(activity, 1).isEmpty() && !rows(activity, 2).isEmpty());
        // With the server stopped, the pull started next on the first refresh layout in the view
        // tree is refused. The activity is destroyed while that request is still running.
        server.stop();
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_fragment_page)).autoRefresh();
        controller.pause().stop().destroy();
        Thread.sleep(1000); // the refused pull answers meanwhile
        // Delivers the failure callback queued during the sleep to the destroyed activity. The
        // test passes as long as nothing throws, and it restarts the server for the tests after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        server = PatrolServer.start(8089);
    }
}
