/*
 * Tests the parking list screens: the admin's own verification records, a parking space's history,
 * and a car's in-and-out and blacklist lists. Each test opens its list and waits for a row count.
 * loadMore() scrolls to the end to request the next page, and refilter() changes the popup entry,
 * the date range and the keyword in turn. row() flattens a list cell's text so its content can be
 * checked. refreshRefused() makes the token stale before a reload, then checks that the refresh
 * ends and no old rows stay on screen. Other tests cover the empty, failed and retried loads and
 * the toast for a car without a space.
 */
package com.sj33333.patrol.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.BlacklistActivity;
import com.sj33333.patrol.acitvities.HistoryParkinglotActivity;
import com.sj33333.patrol.acitvities.InAndOutListActivity;
import com.sj33333.patrol.acitvities.ParkingManageActivity;
import com.sj33333.patrol.acitvities.ParkingMyRecordActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchResultActivity;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import server.PatrolServer;

public class ParkingListsTest extends ParkingTest {

    /**
     * The texts of a row, joined by spaces.
     */
    private static String row(RecyclerView list, int position) {
        // texts() starts each piece with a space, so trim removes the one in front of the first
        // piece.
        return texts(cell(list, position)).trim();
    }

    /**
     * Walks the view tree depth first in child order. A TextView, including an EditText or Button,
     * adds " " plus its text; other leaf views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder text = new StringBuilder();
        // The instanceof check is part of the loop condition, so a plain View ends the loop at
        // once and returns "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Scrolls the list to its end, which asks for the next page, and waits for it.
     */
    private static void loadMore(RecyclerView list, int expected) {
        // 100000 px is far beyond the length of any page here, so the scroll always reaches the
        // last row and triggers the next page request.
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == expected);
    }

    @Test
    public void myRecordsArePagedAndARowOpensTheSpaceInViewMode() throws Exception {
        signIn("admin");
        ParkingMyRecordActivity records = Robolectric.buildActivity(ParkingMyRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.mRy);
        waitFor(() -> count(list) == 10);
        assertTrue(row(list, 0).startsWith("A区地下一层 "));
        // The first page has 10 rows, and a second page adds 2, making 12.
        loadMore(list, 12);
        // Scrolls back to the top so that row 0 is laid out again before it is clicked.
        list.scrollBy(0, -100000);
        cell(list, 0).performClick();
        Intent view = started(records, ParkingManageActivity.class);
        // Opening a row passes view mode (isShow true), the space number, the record id 1 and type
        // 2.
        assertEquals("true A-105 1 2", view.getBooleanExtra("isShow", false) + " " + view.getStringExtra("chewei") + " "
                + view.getStringExtra("id") + " " + view.getIntExtra("type", 0));
        ParkingManageActivity space = Robolectric.buildActivity(ParkingManageActivity.class, view).setup().get();
        waitFor(() -> text(space, R.id.parking_et).length() > 0);
        assertEquals("A-105 A区地下一层 产权车位", text(space, R.id.parking_number) + " " + text(space, R.id.parking_et) + " " + text(space, R.id.parking_tag));
        RadioButton notPublic = space.findViewById(R.id.parking_is_public_r1);
        // In view mode the "not public" radio is checked but disabled, the space has 3 photos and
        // the submit button is hidden.
        assertEquals("true false", notPublic.isChecked() + " " + notPublic.isEnabled());
        assertEquals(3, count(space.findViewById(R.id.mRyFacadePhoto)));
        assertEquals(View.GONE, space.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void myRecordsShowNoDataAndRetryAfterAFailure() throws Exception {
        signIn("guard");
        ParkingMyRecordActivity empty = Robolectric.buildActivity(ParkingMyRecordActivity.class).setup().get();
        // The guard account has no records, so the error view shows the empty-data text.
        waitFor(() -> empty.findViewById(R.id.tv_err).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(empty, R.id.tv_err));

        // Stopping the server makes the next load fail, which shows the retry text in the same
        // view.
        server.stop();
        ParkingMyRecordActivity failed = Robolectric.buildActivity(ParkingMyRecordActivity.class).setup().get();
        waitFor(() -> failed.findViewById(R.id.tv_err).getVisibility() == View.VISIBLE);
        assertEquals("数据加载失败，点击重新加载", text(failed, R.id.tv_err));
        // The server is restarted on the same port so the app's requests reach it again, and admin
        // signs in again before the retry.
        server = PatrolServer.start(8089);
        signIn("admin");
        // Tapping the error view reloads; success fills 10 rows and hides it.
        failed.findViewById(R.id.tv_err).performClick();
        waitFor(() -> count(failed.findViewById(R.id.mRy)) == 10);
        assertEquals(View.GONE, failed.findViewById(R.id.tv_err).getVisibility());
    }

    @Test
    public void spaceHistoryIsPagedAndASpacelessCarIsRefused() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity result = result("粤A12345");
        result.findViewById(R.id.text_activity_parking_space_search_result_location_number).performClick();
        HistoryParkinglotActivity history = Robolectric.buildActivity(HistoryParkinglotActivity.class, started(result, HistoryParkinglotActivity.class)).setup().get();
        assertEquals("A-101 A区地下一层", text(history, R.id.tv_parkinglot_number) + " " + text(history, R.id.tv_parkinglot_address));
        RecyclerView list = history.findViewById(R.id.rv_history_parkinglot);
        // The space history loads 8 rows first, and the next page brings it to 10.
        waitFor(() -> count(list) == 8);
        assertTrue(row(list, 0).startsWith("陈建国 粤A12345 13800000001 开始"));
        loadMore(list, 10);
        // Clears toasts so that only a new "no more data" toast can end the wait after the last
        // page.
        ShadowToast.reset();
        list.scrollBy(0, 100000);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        result = result("粤A88888");
        result.findViewById(R.id.text_activity_parking_space_search_result_location_number).performClick();
        // A car with no space makes the history screen show an error toast during setup, so no
        // wait is needed.
        Robolectric.buildActivity(HistoryParkinglotActivity.class, started(result, HistoryParkinglotActivity.class)).setup();
        assertEquals("错误的信息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks a popup entry, then a time range from days ago to today, then a keyword; after each the
     * list shows as many rows as given.
     */
    private static void refilter(Activity screen, RecyclerView list, int entry, int daysAgo, String keyword, int... counts) {
        // Needs counts to hold at least three values: after the popup entry, after the date range
        // and after the keyword.
        screen.findViewById(R.id.ll_choose).performClick();
        cell(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv), entry).performClick();
        waitFor(() -> count(list) == counts[0]);

        screen.findViewById(R.id.ll_timeSpinner).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        // The range runs from daysAgo days before today up to today; for example, 3 means from
        // three days ago until now.
        start.add(Calendar.DAY_OF_YEAR, -daysAgo);
        pickDate(range.findViewById(R.id.rl_starttime), start);
        pickDate(range.findViewById(R.id.rl_endtime), Calendar.getInstance());
        range.findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> count(list) == counts[1]);

        EditText search = screen.findViewById(R.id.et_search);
        search.setText(keyword);
        // A single ENTER key-down starts the keyword search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == counts[2]);
    }

    @Test
    public void inAndOutListRefiltersByDirectionTimeAndKeyword() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity result = result("粤A12345");
        result.findViewById(R.id.tv_activity_parking_space_search_more).performClick();
        InAndOutListActivity inout = Robolectric.buildActivity(InAndOutListActivity.class, started(result, InAndOutListActivity.class)).setup().get();
        RecyclerView list = inout.findViewById(R.id.mRy);
        waitFor(() -> count(list) == 10);
        // Choosing entry 1 (进场) leaves 5 of 10 rows, the last 3 days leave 3, and "西门" leaves
        // none.
        refilter(inout, list, 1, 3, "西门", 5, 3, 0);
        assertEquals("进场", text(inout, R.id.tvChoose));
    }

    @Test
    public void blacklistIsPagedAndRefiltersByStatusTimeAndKeyword() throws Exception {
        signIn("patrol");
        ParkingSpaceSearchResultActivity result = result("粤C55555");
        result.findViewById(R.id.text_activity_parking_space_search_result_carNumber_black_list).performClick();
        BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class, started(result, BlacklistActivity.class)).setup().get();
        RecyclerView list = black.findViewById(R.id.mRy);
        waitFor(() -> count(list) == 10);
        // The first 12 characters are the 8-character reason, a space and the 3-character status.
        assertEquals("多次违停拒不整改 未解除", row(list, 0).substring(0, 12));
        // The second page adds one row, making 11.
        loadMore(list, 11);
        // Choosing entry 2 (已解除) gives 5 rows, 120 days gives 2, and "多次" gives none.
        refilter(black, list, 2, 120, "多次", 5, 2, 0);
        assertEquals("已解除", text(black, R.id.tvChoose));
    }

    /**
     * Once the screen shows its first 10 rows, the server refuses every call (a stale token) and
     * the list is refreshed by the given step: the refresh ends and no row is left on screen.
     */
    private void refreshRefused(Activity screen, Runnable refresh) {
        RecyclerView list = screen.findViewById(R.id.mRy);
        waitFor(() -> count(list) == 10);
        // The token goes stale only after the first page has loaded, so just the refresh below is
        // refused.
        SJExApi.putSP(context, "X-Token", "stale");
        refresh.run();
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        // The refresh must end instead of spinning when the request fails.
        waitFor(() -> layout.getState() == RefreshState.None);
        // Advances the main looper by 50 ms so UI work posted after the refresh ends runs before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, list.getChildCount());
    }

    /**
     * Picks an entry of the screen's status or direction popup.
     */
    private static Runnable choose(Activity screen, int entry) {
        return () -> {
            screen.findViewById(R.id.ll_choose).performClick();
            cell(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv), entry).performClick();
        };
    }

    @Test
    public void blacklistRefilterRefusedLeavesNoStaleRows() throws Exception {
        signIn("patrol");
        ParkingSpaceSearchResultActivity result = result("粤C55555");
        result.findViewById(R.id.text_activity_parking_space_search_result_carNumber_black_list).performClick();
        BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class, started(result, BlacklistActivity.class)).setup().get();
        refreshRefused(black, choose(black, 1));
    }

    @Test
    public void inAndOutRefilterRefusedLeavesNoStaleRows() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity result = result("粤A12345");
        result.findViewById(R.id.tv_activity_parking_space_search_more).performClick();
        InAndOutListActivity inout = Robolectric.buildActivity(InAndOutListActivity.class, started(result, InAndOutListActivity.class)).setup().get();
        refreshRefused(inout, choose(inout, 1));
    }

    @Test
    public void myRecordsRefreshRefusedShowsTheFailure() throws Exception {
        signIn("admin");
        ParkingMyRecordActivity records = Robolectric.buildActivity(ParkingMyRecordActivity.class).setup().get();
        // A pull-to-refresh started in code; besides clearing the rows, the records screen must
        // show its failure text.
        refreshRefused(records, ((SmartRefreshLayout) records.findViewById(R.id.refreshLayout))::autoRefresh);
        assertEquals("数据加载失败，点击重新加载", text(records, R.id.tv_err));
    }

    @Test
    public void spaceHistoryRefusedShowsTheFailure() throws Exception {
        signIn("admin");
        ParkingSpaceSearchResultActivity result = result("粤A12345");
        result.findViewById(R.id.text_activity_parking_space_search_result_location_number).performClick();
        // The token goes stale before the history screen opens, so its very first load is refused.
        SJExApi.putSP(context, "X-Token", "stale");
        HistoryParkinglotActivity history = Robolectric.buildActivity(HistoryParkinglotActivity.class, started(result, HistoryParkinglotActivity.class)).setup().get();
        SmartRefreshLayout layout = history.findViewById(R.id.srl_history_parlinglot);
        // The refresh must end and report the error as a toast.
        waitFor(() -> layout.getState() == RefreshState.None);
        assertEquals("访问出错", ShadowToast.getTextOfLatestToast());
    }
}
