/*
 * Exercises the lock record screen for a patrol user against the local server. A TabLayout
 * switches between tabs, each of which loads and pages its own rows. secondTab is the shared
 * setup: it waits for the first tab's rows, selects the second tab and waits until 20 rows are
 * bound, so the tests that use it start from a known count. The tests cover photo strips, paging,
 * the screens opened by a row's status button, a load-more retried after a failed request, plate
 * searches, and opening the screen for a plate that has no unlock record.
 */
package com.sj33333.patrol.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryLockRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordHandleActivity;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class HistoryLockRecordActivityTest extends ListScreenTest {

    /**
     * Id of the plate text in a lock record row.
     */
    private static final int PLATE = R.id.text_activity_history_record_id;
    /**
     * Id of the status text; its label differs per tab, and clicking it opens the unlock form or
     * the details screen.
     */
    private static final int STATUS = R.id.text_activity_history_record_handleStatus;

    /**
     * Opens the lock records on their second tab, once its first 20 rows are in.
     */
    private static HistoryLockRecordActivity secondTab() {
        HistoryLockRecordActivity activity = Robolectric.buildActivity(HistoryLockRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        // The first tab must have bound its 10 rows before the switch, so that the count of 20
        // below belongs to the second tab's load.
        waitFor(() -> count(list) == 10);
        ((TabLayout) activity.findViewById(R.id.tab_activity_history)).getTabAt(1).select();
        waitFor(() -> count(list) == 20);
        return activity;
    }

    @Test
    public void anUnlockedRecordWithFourPhotosShowsThreeThatOpenAllFour() throws Exception {
        signIn("patrol");
        HistoryLockRecordActivity activity = secondTab();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        // record 7 (粤B67890) has four photos, record 3 (粤C55555) one
        java.util.List<String> shown = column(list, row -> text(row, PLATE) + " " + HistoryRecordActivityTest.thumbnails(activity, row));
        // thumbnails returns the number of shown images and the number of photos that open. Record
        // 7 shows "3 4" (three visible, four opened) on each of the first ten rows, and record 3
        // shows "1 1" on the next ten.
        assertEquals(Collections.nCopies(10, "粤B67890 3 4"), shown.subList(0, 10));
        assertEquals(Collections.nCopies(10, "粤C55555 1 1"), shown.subList(10, 20));
    }

    @Test
    public void lockTabsArePagedAndARowOpensUnlockingOrItsDetails() throws Exception {
        signIn("patrol");
        HistoryLockRecordActivity activity = Robolectric.buildActivity(HistoryLockRecordActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        waitFor(() -> count(list) == 10);
        // Every row on the first tab reads 去开锁; clicking it starts the unlock form for a result.
        assertEquals(Collections.nCopies(10, "去开锁"), column(list, STATUS));
        row(list, 0).findViewById(STATUS).performClick();
        ShadowActivity.IntentForResult unlock = shadow.getNextStartedActivityForResult();
        assertEquals(CreateRecordActivity.class.getName(), unlock.intent.getComponent().getClassName());
        // Request code 6666 and isUnlockLock 1 mark the unlock flow. The record id travels under
        // the ASDFASDFSDF22 extra and is reused in the API call below.
        assertEquals(6666, unlock.requestCode);
        assertEquals(1, unlock.intent.getIntExtra("isUnlockLock", 0));
        int id = unlock.intent.getIntExtra("ASDFASDFSDF22", 0);
        // The unlock is sent straight through the API so that the server's state changes before
        // the screen is told the form finished.
        Session.sjRetrofit.unlockRecord(SJExApi.getHeaderMapV3(context), new PostData().add("id", id + "").add("remark", "已缴费").getMap()).execute();
        // Result code 66666 for request 6666 makes the screen reload. With one record unlocked,
        // the first tab shrinks from 10 rows to 9.
        shadow.receiveResult(unlock.intent, 66666, null);
        waitFor(() -> count(list) == 9);

        ((TabLayout) activity.findViewById(R.id.tab_activity_history)).getTabAt(1).select();
        waitFor(() -> count(list) == 20);
        scrollToEnd(list);
        // One scroll to the end takes the second tab from 20 rows to 31, and every row there reads
        // 开锁详情.
        waitFor(() -> count(list) == 31);
        assertEquals(Collections.nCopies(31, "开锁详情"), column(list, STATUS));
        row(list, 0).findViewById(STATUS).performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(HistoryRecordHandleActivity.class.getName(), details.getComponent().getClassName());
        // The details screen opens with entryType 1 from this tab.
        assertEquals(1, details.getIntExtra("entryType", 0));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        UserBean user = signIn("patrol");
        HistoryLockRecordActivity activity = secondTab();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_activity_history_record);
        // A stale X-Token makes the load-more request fail. Waiting for None lets that failure
        // settle before the real token is put back.
        SJExApi.putSP(context, "X-Token", "stale");
        scrollToEnd(list);
        waitFor(() -> refresh.getState() == RefreshState.None);
        SJExApi.putSP(context, "X-Token", user.getToken());
        // Scrolling up a little and back to the end fires another load-more. Reaching 30 shows it
        // asked for the page after the 20 rows already shown again, rather than skipping the page
        // that failed.
        list.scrollBy(0, -100);
        scrollToEnd(list);
        waitFor(() -> count(list) == 30);
    }

    @Test
    public void aPlateSearchListsItsRecordsAndOneThatFindsNothingSaysSo() throws Exception {
        signIn("patrol");
        HistoryLockRecordActivity activity = secondTab();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_history_record);
        // Clicking the search bar opens the dialog that search fills in and submits.
        activity.findViewById(R.id.rl_activity_history_record).performClick();
        search("粤C55555");
        waitFor(() -> count(list) == 10);
        assertEquals(Collections.nCopies(10, "粤C55555"), column(list, PLATE));
        // The searched plate becomes the first search-history chip.
        assertEquals("粤C55555", text(activity.getWindow().getDecorView(), R.id.tv_activity_history_record_search_his1));

        activity.findViewById(R.id.rl_activity_history_record).performClick();
        search("粤Z00000");
        // A plate with no lock records raises the 没有搜索结果 toast. Idling the main looper applies the
        // emptied list before the child count is checked.
        waitFor(() -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_activity_history_record)).autoRefresh();
        waitFor(() -> count(list) == 20);
    }

    @Test
    public void openedWithAPlateThatHasNoLockSaysSo() throws Exception {
        signIn("patrol");
        // CAR_NUMBER opens the screen for one plate; for 粤B67890 the test expects the
        // 没有搜索该车牌的违停开锁记录 toast.
        Intent intent = new Intent(context, HistoryLockRecordActivity.class).putExtra(HistoryLockRecordActivity.CAR_NUMBER, "粤B67890");
        Robolectric.buildActivity(HistoryLockRecordActivity.class, intent).setup();
        waitFor(() -> "没有搜索该车牌的违停开锁记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
