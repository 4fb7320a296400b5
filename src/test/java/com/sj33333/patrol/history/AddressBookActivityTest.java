/*
 * Tests the address book screen using ListScreenTest's helpers. The list first shows 20 contacts,
 * and scrolling to the end brings the total to 26. A keyword search narrows the list, and tapping
 * a phone number dials after a confirmation. A blank keyword, a keyword with no match and a
 * refresh without a server each get their own handling.
 */
package com.sj33333.patrol.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.AddressBookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressBookActivityTest extends ListScreenTest {

    /**
     * The name column that the search test reads for every result row.
     */
    private static final int NAME = R.id.text_adapter_activity_address_book_name1;

    @Test
    public void contactsArePagedFoundByKeywordAndCalledAfterConfirming() throws Exception {
        signIn("patrol");
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_address_book);
        waitFor(() -> count(list) == 20);
        scrollToEnd(list);
        waitFor(() -> count(list) == 26);

        // This tap comes before each search() and presents the keyword entry that search() fills.
        activity.findViewById(R.id.rl_activity_address_book).performClick();
        search("队长");
        waitFor(() -> count(list) == 7);
        // Each of the 7 results must have a name starting with the same prefix.
        assertTrue(column(list, NAME).stream().allMatch(name -> name.startsWith("王队长")));

        Intent call = dial(activity, row(list, 0).findViewById(R.id.text_adapter_activity_address_book_phone1));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void aKeywordThatFindsNothingShowsNoDataAndAPullBringsTheListBack() throws Exception {
        signIn("patrol");
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_address_book);
        View err = activity.findViewById(R.id.tv_err);
        waitFor(() -> count(list) == 20);
        activity.findViewById(R.id.rl_activity_address_book).performClick();
        // A keyword of a single space is refused like an empty one, and the list is left as it
        // was.
        search(" ");
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rl_activity_address_book).performClick();
        search("没有这个人");
        // A keyword that matches nothing shows the 暂无数据 text and 0 rows. A pull then reloads the
        // 20-row list without the keyword and hides the text again.
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(activity.getWindow().getDecorView(), R.id.tv_err));
        assertEquals(0, count(list));
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_activity_address_book)).autoRefresh();
        waitFor(() -> count(list) == 20);
        assertEquals(View.GONE, err.getVisibility());
    }

    @Test
    public void aRefreshThatFailsLeavesNoStaleRows() throws Exception {
        signIn("patrol");
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_address_book);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_activity_address_book);
        waitFor(() -> count(list) == 20);
        // Runs ListScreenTest's refresh-without-server check on this screen's list and refresh
        // layout.
        refreshWithoutServer(list, refresh);
    }
}
