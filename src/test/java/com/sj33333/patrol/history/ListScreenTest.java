package com.sj33333.patrol.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.PatrolServer;

/**
 * What the list screens' tests share: reading rows as the adapter binds them, the search dialog
 * and the dropdowns.
 */
public abstract class ListScreenTest extends ServerTest {

    /**
     * The row at position as the screen's adapter binds it.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        bind(list, holder, position);
        return holder.itemView;
    }

    /**
     * The text of one view in every row, in order.
     */
    static List<String> column(RecyclerView list, int id) {
        return column(list, row -> text(row, id));
    }

    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        list.getAdapter().bindViewHolder(holder, position);
    }

    /**
     * Pulls the list to refresh with the server gone: once the refresh ends, no row is left on
     * screen. The server is back afterwards.
     */
    void refreshWithoutServer(RecyclerView list, SmartRefreshLayout refresh) throws Exception {
        server.stop();
        refresh.autoRefresh();
        waitFor(() -> refresh.getState() == RefreshState.None);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        server = PatrolServer.start(8089);
    }

    /**
     * Scrolls the list to its end, where the screen loads its next page.
     */
    static void scrollToEnd(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 1000000);
    }

    /**
     * Types into the plate/keyword dialog the screen has just opened and taps 搜索.
     */
    static void search(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_activity_addressBook)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps an entry of the dropdown the screen has just opened.
     */
    static void pick(Activity activity, int entry) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView entries = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv);
        entries.getChildAt(entry).performClick();
    }
}
