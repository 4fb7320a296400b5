/*
 * Covers the history record screen against the local server on port 8089. The tests check tab
 * paging for each user role, the lock and time dropdown filters, plate searches and their history
 * chips, the screens each row's buttons open, and the list's state while a search is still
 * pending. Each test signs in, builds the activity, waits with waitFor until the adapter holds the
 * expected count, and reads rows by binding them through the ListScreenTest helpers. thumbnails is
 * also called from the lock record test, because both screens use the same row ids for their photo
 * strip. The pending-search test stops the server and starts it again on the same port before it
 * returns, so later tests find it running.
 */
package com.sj33333.patrol.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.acitvities.IllegalStopPrintActivity;
import com.sj33333.patrol.acitvities.MapActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;
import com.sj33333.patrol.beans.HistoryRecordBean;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;
import server.PatrolServer;

public class HistoryRecordActivityTest extends ListScreenTest {

    /**
     * Id of the plate text in a history row.
     */
    private static final int PLATE = R.id.text_activity_history_record_id;
    /**
     * Id of the status text. Its label depends on the record's state, and clicking it opens the
     * matching screen.
     */
    private static final int STATUS = R.id.text_activity_history_record_handleStatus;

    /**
     * The photo strip of a history or lock row, as ServerTest.thumbnails gives it.
     */
    static String thumbnails(android.app.Activity activity, View row) {
        // Hands the strip container and its three image slots to the inherited thumbnails
        // overload. A record with four photos still fills only these three slots.
        return thumbnails(activity, row, R.id.ll_activity_history_record_photos,
                R.id.img_activity_history_record_1, R.id.img_activity_history_record_2, R.id.img_activity_history_record_3);
    }

    @Test
    public void aRecordWithFourPhotosShowsThreeThatOpenAllFourOnAScrolledRow() throws Exception {
        signIn("admin");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        // The first load binds 20 rows; the filter below keeps only record 7's rows.
        waitFor(() -> count(list) == 20);
        // record 7 (粤B67890) has four photos, its rows bound after those of record 1 (two)
        List<String> shown = column(list, row -> text(row, PLATE).equals("粤B67890") ? thumbnails(activity, row) : null);
        shown.removeIf(java.util.Objects::isNull);
        assertEquals(Collections.nCopies(10, "3 4"), shown);
    }

    @Test
    public void eachTabListsItsRecordsPagedAndPendingPaymentOnlyWithAbcchina() throws Exception {
        signIn("admin");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        TabLayout tabs = activity.findViewById(R.id.tab_activity_history);
        waitFor(() -> count(list) == 20);
        // An admin sees three tabs, in this order.
        assertEquals(Arrays.asList("未处理", "待缴费", "已处理"), Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        scrollToEnd(list);
        // One scroll to the end on the first tab adds 10 rows: 20 becomes 30.
        waitFor(() -> count(list) == 30);
        // Every status on the first tab is either 未处理 or 去开锁.
        assertTrue(column(list, STATUS).stream().allMatch(s -> s.equals("未处理") || s.equals("去开锁")));

        tabs.getTabAt(1).select();
        // The second tab holds 10 rows, all 粤B67890 with the status 去缴费.
        waitFor(() -> count(list) == 10);
        assertEquals(Collections.nCopies(10, "去缴费"), column(list, STATUS));
        assertEquals(Collections.nCopies(10, "粤B67890"), column(list, PLATE));

        tabs.getTabAt(2).select();
        waitFor(() -> count(list) == 20);
        scrollToEnd(list);
        // On the third tab, one scroll takes the count from 20 to 40.
        waitFor(() -> count(list) == 40);
        assertTrue(column(list, STATUS).containsAll(Arrays.asList("去缴费", "待审核", "查看详情")));
        // Maps each row to whether the lock icon and the lock text share one visibility; a missing
        // false proves this for every row.
        assertFalse(column(list, row -> row.findViewById(R.id.iv_isLock).getVisibility() == row.findViewById(R.id.tv_islock).getVisibility()).contains(false));
        // The ll_history_lock_hn dropdown is shown on the third tab.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history_lock_hn).getVisibility());

        // A patrol user on a fresh activity gets two tabs, with 已处理 second, and rows whose print
        // button is gone.
        signIn("patrol");
        HistoryRecordActivity patrol = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        TabLayout patrolTabs = patrol.findViewById(R.id.tab_activity_history);
        RecyclerView patrolList = patrol.findViewById(R.id.recycler_activity_history_record);
        assertEquals(2, patrolTabs.getTabCount());
        assertEquals("已处理", patrolTabs.getTabAt(1).getText());
        waitFor(() -> count(patrolList) == 20);
        assertEquals(View.GONE, row(patrolList, 0).findViewById(R.id.tv_illegal_stop_print).getVisibility());
    }

    @Test
    public void lockAndTimeDropdownsRefilterTheList() throws Exception {
        signIn("admin");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        waitFor(() -> count(list) == 20);

        activity.findViewById(R.id.ll_history_lock_un).performClick();
        // The second lock entry filters the list to 10 rows. The dropdown label then shows that
        // count as 已锁车(10), and every row reads 已锁车.
        pick(activity, 1);
        waitFor(() -> count(list) == 10);
        assertEquals("已锁车(10)", text(activity.getWindow().getDecorView(), R.id.tv_lock_un));
        assertEquals(Collections.nCopies(10, "已锁车"), column(list, R.id.tv_islock));

        ((TabLayout) activity.findViewById(R.id.tab_activity_history)).getTabAt(2).select();
        waitFor(() -> count(list) == 20);
        activity.findViewById(R.id.ll_history_lock_hn).performClick();
        pick(activity, 1);
        // The wait also requires every row to read 已开锁, because the count is 20 both before and
        // after this filter.
        waitFor(() -> count(list) == 20 && column(list, R.id.tv_islock).stream().allMatch(s -> s.equals("已开锁")));
        assertEquals("已开锁(20)", text(activity.getWindow().getDecorView(), R.id.tv_lock_hn));
        activity.findViewById(R.id.ll_history_lock_hn).performClick();
        pick(activity, 2);
        // Entry 2 leaves 10 rows, all 粤A88888; checking the plates too ends the wait only once the
        // new rows are bound.
        waitFor(() -> count(list) == 10 && column(list, PLATE).stream().allMatch(s -> s.equals("粤A88888")));

        activity.findViewById(R.id.ll_history_lock_hn).performClick();
        // Entry 0 resets the lock filter, so the time filter below applies to the full 20 rows.
        pick(activity, 0);
        waitFor(() -> count(list) == 20);
        activity.findViewById(R.id.ll_history_time).performClick();
        pick(activity, 2);
        // The third time entry, labelled 近7天, leaves 6 records.
        waitFor(() -> count(list) == 6);
        assertEquals("近7天", text(activity.getWindow().getDecorView(), R.id.tv_choose));

        activity.findViewById(R.id.ll_history_time).performClick();
        // Entry 6 opens the custom date range dialog used below.
        pick(activity, 6);
        Dialog range = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The start date is 15 days ago and the end is 10 days later, which is 5 days ago; the
        // test expects 15 records in that range.
        day.add(Calendar.DAY_OF_MONTH, -15);
        pickDate(range.findViewById(R.id.rl_starttime), day);
        day.add(Calendar.DAY_OF_MONTH, 10);
        pickDate(range.findViewById(R.id.rl_endtime), day);
        range.findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> count(list) == 15);
        // The label ends with ~ and the end date in yyyy-MM-dd, formatted from the same Calendar
        // after it moved to the end day.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_choose).endsWith("~" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
    }

    @Test
    public void plateSearchesThroughTheDialogKeepTheFourNewestChipsAcrossStarts() throws Exception {
        signIn("admin");
        ActivityController<HistoryRecordActivity> first = Robolectric.buildActivity(HistoryRecordActivity.class).setup();
        HistoryRecordActivity activity = first.get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        TextView err = activity.findViewById(R.id.tv_err);
        waitFor(() -> count(list) == 20);
        // Five searches run in order. The wait accepts either rows or the visible error view, so a
        // plate with no records does not stall the loop.
        for (String plate : new String[]{"粤A88888", "粤A12345", "粤C55555", "粤D00001", "粤B67890"}) {
            activity.findViewById(R.id.rl_activity_history_record).performClick();
            search(plate);
            waitFor(() -> count(list) > 0 || err.getVisibility() == View.VISIBLE);
        }
        assertEquals(Collections.nCopies(10, "粤B67890"), column(list, PLATE));
        assertEquals("粤B67890", text(activity.getWindow().getDecorView(), R.id.tv_plate_number));
        // The chips keep the four newest searches, newest first; 粤A88888, the oldest, is no longer
        // shown.
        assertEquals(Arrays.asList("粤B67890", "粤D00001", "粤C55555", "粤A12345"), chips(activity));
        // The fourth chip's close button removes 粤A12345, leaving three chips.
        activity.findViewById(R.id.tv_activity_history_record_search_his4_x).performClick();
        assertEquals(Arrays.asList("粤B67890", "粤D00001", "粤C55555"), chips(activity));
        // Destroying the first activity before building another shows the chips come back from
        // storage, not from that instance.
        first.pause().stop().destroy();

        HistoryRecordActivity again = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView againList = again.findViewById(R.id.recycler_activity_history_record);
        // The chips are read before the list has loaded, so they are restored when the screen
        // starts.
        assertEquals(Arrays.asList("粤B67890", "粤D00001", "粤C55555"), chips(again));
        waitFor(() -> count(againList) == 20);
        // Tapping the second chip reruns the 粤D00001 search; the plates are checked with the count
        // so the wait ends only on that plate's rows.
        again.findViewById(R.id.tv_activity_history_record_search_his2).performClick();
        waitFor(() -> count(againList) == 10 && column(againList, PLATE).equals(Collections.nCopies(10, "粤D00001")));
        // iv_clear drops the plate filter: the list returns to 20 rows and the plate label is
        // emptied.
        again.findViewById(R.id.iv_clear).performClick();
        waitFor(() -> count(againList) == 20);
        assertEquals("", text(again.getWindow().getDecorView(), R.id.tv_plate_number));
    }

    /**
     * Collects the text of each visible search-history slot in slot order, skipping hidden slots.
     * With three chips, the fourth slot is hidden and three texts are returned.
     */
    private static List<String> chips(HistoryRecordActivity activity) {
        List<String> chips = new ArrayList<>();
        int[][] slots = {{R.id.ll_activity_history_record_search_his1, R.id.tv_activity_history_record_search_his1},
                {R.id.ll_activity_history_record_search_his2, R.id.tv_activity_history_record_search_his2},
                {R.id.ll_activity_history_record_search_his3, R.id.tv_activity_history_record_search_his3},
                {R.id.ll_activity_history_record_search_his4, R.id.tv_activity_history_record_search_his4}};
        for (int[] slot : slots) {
            if (activity.findViewById(slot[0]).getVisibility() == View.VISIBLE) {
                chips.add(text(activity.getWindow().getDecorView(), slot[1]));
            }
        }
        return chips;
    }

    @Test
    public void aRowsButtonsOpenItsScreensAndADealtRecordReloadsThePagedList() throws Exception {
        signIn("admin");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        waitFor(() -> count(list) == 20);
        View locked = row(list, 0);
        // The first row is record 1: its plate, status and creator, joined by spaces.
        assertEquals("粤A12345 去开锁 王队长", text(locked, PLATE) + " " + text(locked, STATUS) + " " + text(locked, R.id.tv_creator));
        locked.findViewById(STATUS).performClick();
        ShadowActivity.IntentForResult unlock = shadow.getNextStartedActivityForResult();
        assertEquals(CreateRecordActivity.class.getName(), unlock.intent.getComponent().getClassName());
        assertEquals(6666, unlock.requestCode);
        // The unlock form receives record id 1 under ASDFASDFSDF22, with isUnlockLock set to 1.
        assertEquals(1, unlock.intent.getIntExtra("ASDFASDFSDF22", 0));
        assertEquals(1, unlock.intent.getIntExtra("isUnlockLock", 0));
        // The first 粤B67890 row is record 7, still 未处理. Its status click starts the deal screen
        // with id 7 and isUnlockLock 0, not for a result.
        View open = row(list, column(list, PLATE).indexOf("粤B67890"));
        assertEquals("未处理", text(open, STATUS));
        open.findViewById(STATUS).performClick();
        Intent deal = shadow.getNextStartedActivity();
        assertEquals(7, deal.getIntExtra("ASDFASDFSDF22", 0));
        assertEquals(0, deal.getIntExtra("isUnlockLock", 0));
        open.findViewById(R.id.text_activity_history_record_blacklist).performClick();
        // The blacklist button passes the row's plate under carNumber.
        assertEquals("粤B67890", shadow.getNextStartedActivity().getStringExtra("carNumber"));

        // Record 1's second thumbnail opens the preview with both photos and currentitem 1, the
        // zero-based index of the tapped slot.
        locked.findViewById(R.id.img_activity_history_record_2).performClick();
        Intent photos = shadow.getNextStartedActivity();
        assertEquals(ReplyPicPreview2Activity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getStringArrayListExtra("showlist").size());
        assertEquals(1, photos.getIntExtra("currentitem", 0));
        locked.findViewById(R.id.tv_illegal_stop_print).performClick();
        Intent print = shadow.getNextStartedActivity();
        assertEquals(IllegalStopPrintActivity.class.getName(), print.getComponent().getClassName());
        // The print screen receives the row's bean as a parcelable, and it keeps id 1.
        assertEquals(1, ((HistoryRecordBean.ListBean) print.getParcelableExtra("bean")).getId());
        locked.findViewById(R.id.tv_checklocation).performClick();
        Intent where = shadow.getNextStartedActivity();
        // The location intent is fed to a real MapActivity to check the address it shows and the
        // map centre it sets.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, where).setup().get();
        assertEquals("A区东门", text(map.getWindow().getDecorView(), R.id.tv_activity_map_address));
        LatLng point = ((MapView) map.findViewById(R.id.mv_activity_map)).getMap().getMapStatus().target;
        // The coordinates are doubles, so they are compared within 1e-9.
        assertEquals(23.1291, point.latitude, 1e-9);
        assertEquals(113.2644, point.longitude, 1e-9);

        scrollToEnd(list);
        waitFor(() -> count(list) == 30);
        // Returning 66666 from the unlock form after a load-more reloads the list back to its
        // first 20 rows.
        shadow.receiveResult(unlock.intent, 66666, null);
        waitFor(() -> count(list) == 20);
        // load-more stays off until the next pull-to-refresh
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_activity_history_record);
        scrollToEnd(list);
        // Straight after that reload, a scroll to the end leaves the layout at None, so no
        // load-more starts.
        assertEquals(RefreshState.None, refresh.getState());
        refresh.autoRefresh();
        waitFor(() -> refresh.getState() == RefreshState.None);
        scrollToEnd(list);
        // Once the autoRefresh has settled, the same scroll loads more again, taking 20 rows to
        // 30.
        waitFor(() -> count(list) == 30);

        ((TabLayout) activity.findViewById(R.id.tab_activity_history)).getTabAt(2).select();
        // The wait for the third tab also rules out 未处理, so leftover first-tab rows cannot satisfy
        // it.
        waitFor(() -> count(list) == 20 && !column(list, STATUS).contains("未处理"));
        row(list, 0).findViewById(STATUS).performClick();
        assertEquals(HistoryRecordHandleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // locked was bound earlier from the first tab. Clicking its record count filters the list
        // to 10 rows of 粤A12345.
        locked.findViewById(R.id.text_activity_history_record_count).performClick();
        waitFor(() -> count(list) == 10 && column(list, PLATE).equals(Collections.nCopies(10, "粤A12345")));
    }

    @Test
    public void openedWithAPlateListsOnlyThatPlatesRecordsWithTheirRecorder() throws Exception {
        signIn("patrol");
        // A patrol user first adds one more 粤A12345 record through the API. That gives the plate
        // 11 records, with a second recorder.
        Session.sjRetrofit.createRecord(SJExApi.getHeaderMapV3(context), new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("car_number", "粤A12345").addFormDataPart("type", "压线停车").build()).execute();
        signIn("admin");
        // CAR_NUMBER opens the screen filtered to that plate and fills the plate label.
        Intent intent = new Intent(context, HistoryRecordActivity.class).putExtra(HistoryRecordActivity.CAR_NUMBER, "粤A12345");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        waitFor(() -> count(list) == 11);
        assertEquals(Collections.nCopies(11, "粤A12345"), column(list, PLATE));
        // The just-created record by 李巡查 comes first, followed by the admin-side 王队长 record.
        assertEquals(Arrays.asList("李巡查", "王队长"), column(list, R.id.tv_creator).subList(0, 2));
        assertEquals("粤A12345", text(activity.getWindow().getDecorView(), R.id.tv_plate_number));
    }

    @Test
    public void aSearchThatFindsNothingSaysSoAndTheListComesBackOnClear() throws Exception {
        signIn("admin");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        TextView err = activity.findViewById(R.id.tv_err);
        waitFor(() -> count(list) == 20);
        activity.findViewById(R.id.rl_activity_history_record).performClick();
        search("粤Z00000");
        // A plate with no records makes tv_err visible with 暂无数据, and the list is empty.
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", err.getText().toString());
        assertEquals(0, count(list));
        // Clearing the search restores 20 rows and hides the error view again.
        activity.findViewById(R.id.iv_clear).performClick();
        waitFor(() -> count(list) == 20);
        assertEquals(View.GONE, err.getVisibility());
    }

    @Test
    public void aScrollWhileAChipSearchIsPendingShowsNoStaleRows() throws Exception {
        signIn("admin");
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        waitFor(() -> count(list) == 20);
        activity.findViewById(R.id.rl_activity_history_record).performClick();
        search("粤A12345");
        waitFor(() -> count(list) == 10);
        // The server stops, and a bare ServerSocket takes port 8089. Connections queue but nothing
        // ever replies, so the chip search stays pending.
        server.stop();
        // a server slow to answer
        try (ServerSocket slow = new ServerSocket(8089, 50, InetAddress.getByName("127.0.0.1"))) {
            activity.findViewById(R.id.tv_activity_history_record_search_his1).performClick();
            // Scrolling while that search is pending must leave no rows on screen. Idling the
            // looper applies any queued layout first.
            list.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getChildCount());
        }
        // try-with-resources has closed the socket, so the server can start again on 8089 for
        // later tests.
        server = PatrolServer.start(8089);
    }
}
