/*
 * Robolectric tests that drive ComplaintsActivity against the local PatrolServer, whose seed gives
 * each of the three status tabs nine complaints. The static helpers do four jobs: find a tab's
 * page fragment by the pager's tag, count or lay out that page's RecyclerView rows, and change a
 * row's status through its dialog. open() builds the activity and returns only once all three tabs
 * hold nine rows, so each test starts from a fully loaded list. NewComplaintsActivityTest and
 * RecordTest call these helpers too, so their signatures and the 9/9/9 wait are shared. The
 * refresh test stops the server, then restarts it on port 8089 and signs in again before retrying.
 */
package com.sj33333.patrol.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.ComplaintsActivity;
import com.sj33333.patrol.acitvities.ReplyPicPreview2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import server.PatrolServer;

/**
 * The complaint list as a push opens it: 27 seeded complaints, a third of each status.
 */
public class ComplaintsTest extends ServerTest {

    /**
     * FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so tab
     * 0 is the first page. A page not yet created gives a null fragment, and getView() then throws
     * NullPointerException.
     */
    static View page(ComplaintsActivity activity, int tab) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_activity_complaints + ":" + tab).getView();
    }

    /**
     * Returns -1 while the page's list has no adapter, so a poll for 9 keeps waiting instead of
     * failing on null. 0 means an adapter with no items, as after a failed pull.
     */
    static int rows(ComplaintsActivity activity, int tab) {
        RecyclerView.Adapter adapter = ((RecyclerView) page(activity, tab).findViewById(R.id.recycler_fragment_page)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * The row at position of a tab or list, laid out.
     */
    static View row(ComplaintsActivity activity, int tab, int position) {
        return item(page(activity, tab).findViewById(R.id.recycler_fragment_page), position);
    }

    /**
     * Measuring and laying out at a fixed 1080x1920 makes the list bind view holders before the
     * lookup. findViewHolderForAdapterPosition returns null for a position not laid out, and
     * .itemView then throws, so only rows within that first screen can be fetched.
     */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a row's status, picks the given entry of the dialog it opens and confirms.
     */
    static void changeStatus(View row, int entry) {
        // The dialog is read back as the latest AlertDialog, so nothing else may open a dialog
        // between this click and the lookup.
        row.findViewById(R.id.text_activity_complaints_status).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(entry);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted to the main looper before the caller starts polling the
        // tabs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, so the pager's fragments exist
     * before rows() looks them up by tag.
     */
    static ComplaintsActivity open() {
        ComplaintsActivity activity = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
        waitFor(() -> rows(activity, 0) == 9 && rows(activity, 1) == 9 && rows(activity, 2) == 9);
        return activity;
    }

    @Test
    public void listSplitsByStatusAndRefreshes() throws Exception {
        signIn("admin");
        ComplaintsActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_activity_complaints);
        assertEquals("未处理", tabs.getTabAt(0).getText());
        assertEquals("处理中", tabs.getTabAt(1).getText());
        assertEquals("已处理", tabs.getTabAt(2).getText());
        // Row 0 of tab 0 is the newest complaint, the one carrying the plate 粤A12345 that later
        // tests also rely on.
        View newest = row(activity, 0, 0);
        assertEquals("粤A12345", text(newest, R.id.text_activity_complaints_haoma));
        assertEquals("未处理", text(newest, R.id.text_activity_complaints_status));
        // The action label follows the tab: 创建违停 on untreated rows, 处理违停 on those in hand, 查看违停 on
        // handled ones.
        assertEquals("创建违停", text(newest, R.id.text_activity_complaints_newrecord));
        assertEquals("处理违停", text(row(activity, 1, 0), R.id.text_activity_complaints_newrecord));
        assertEquals("查看违停", text(row(activity, 2, 0), R.id.text_activity_complaints_newrecord));

        // the menu's refresh shows the same list again, not twice
        shadowOf(activity).clickMenuItem(R.id.item_activity_complaint);
        // The activity must still be open with its bean reloaded. The 9-row checks then show that
        // the reload replaced the rows; 18 would mean the refresh appended a second copy.
        waitFor(() -> !activity.isFinishing() && activity.getBean() != null);
        assertEquals(9, rows(activity, 0));
        assertEquals(9, rows(activity, 2));

        // a failed pull ends, and its error text loads again once the server is back
        server.stop();
        // Tab 1's own pull goes to the stopped server, so only this page's load fails.
        SmartRefreshLayout refresh = page(activity, 1).findViewById(R.id.refresh_fragment_page);
        refresh.autoRefresh();
        // the activity's own error text, after the pager (whose pages have one too)
        TextView err = (TextView) ((ViewGroup) activity.findViewById(R.id.viewpager_activity_complaints).getParent()).getChildAt(1);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("数据加载失败，点击重新加载", err.getText().toString());
        // Besides ending the refresh, the failed load leaves tab 1 with 0 rows rather than its 9
        // old ones.
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(0, rows(activity, 1));
        // The server comes back on the same port 8089 and the user signs in again. Tapping the
        // error text retries, and success refills tab 1 and hides the text.
        server = PatrolServer.start(8089);
        signIn("admin");
        err.performClick();
        waitFor(() -> rows(activity, 1) == 9);
        assertEquals(View.GONE, err.getVisibility());
    }

    @Test
    public void statusChangeMovesTheComplaint() throws Exception {
        signIn("admin");
        ComplaintsActivity activity = open();
        // Dialog entry 1 marks the complaint handled. Tab 2 goes from 9 to 10 and tab 0 from 9 to
        // 8, and the moved row lists first in tab 2 with its new badge.
        changeStatus(row(activity, 0, 0), 1);
        waitFor(() -> rows(activity, 2) == 10);
        assertEquals("修改状态成功", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(activity, 0));
        assertEquals("已处理", text(row(activity, 2, 0), R.id.text_activity_complaints_status));
    }

    @Test
    public void aScrolledListShowsEachComplaintsOwnPlateAndPhotos() throws Exception {
        signIn("admin");
        ComplaintsActivity activity = open();
        // the newest complaint, put in hand, lists above those that name no plate
        changeStatus(row(activity, 0, 0), 2);
        waitFor(() -> rows(activity, 1) == 10);
        List<String> plates = column(page(activity, 1).findViewById(R.id.recycler_fragment_page),
                row -> text(row, R.id.text_activity_complaints_haoma));
        assertEquals("粤A12345", plates.get(0));
        assertEquals(Collections.nCopies(9, ""), plates.subList(1, 10));
        // those dealt with have four photos each: three shown, a tap opens all four
        assertEquals(Collections.nCopies(9, "3 4"),
                column(page(activity, 2).findViewById(R.id.recycler_fragment_page), row -> thumbnails(activity, row, R.id.ll_activity_complaints_imgs,
                        R.id.img_activity_complaints_number1, R.id.img_activity_complaints_number2, R.id.img_activity_complaints_number3)));
    }

    @Test
    public void callAndPhotos() throws Exception {
        signIn("admin");
        ComplaintsActivity activity = open();
        View newest = row(activity, 0, 0);

        // the phone icon asks first, then calls the complainant
        Intent call = dial(activity, newest.findViewById(R.id.img_activity_complaints_number));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // its photo opens the preview on it
        newest.findViewById(R.id.img_activity_complaints_number1).performClick();
        // Tapping the first thumbnail starts ReplyPicPreview2Activity. Its title 1/1 and the
        // single showlist entry show that the preview gets just this complaint's photo.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyPicPreview2Activity.class.getName(), preview.getComponent().getClassName());
        ReplyPicPreview2Activity previewActivity = Robolectric.buildActivity(ReplyPicPreview2Activity.class, preview).setup().get();
        android.support.v7.widget.Toolbar toolbar = previewActivity.findViewById(R.id.toolbar_activity_reply_pic_preview2);
        assertEquals("1/1", toolbar.getTitle().toString());
        assertTrue(preview.getStringArrayListExtra("showlist").get(0).endsWith("/files/yellow.png"));
    }
}
