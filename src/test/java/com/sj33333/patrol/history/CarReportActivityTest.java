/*
 * Checks the car report screen against the local patrol server under Robolectric. Each test signs
 * in, builds the activity, waits with waitFor until the list reaches an expected count, and reads
 * rows by binding them through the inherited ListScreenTest helpers. The first test runs the home
 * screen around the report list: it pauses the home screen while reports are paged and resumes it
 * so its tile can be read again. The other tests cover one car's reports, a car with none, and a
 * refresh made while the server is stopped.
 */
package com.sj33333.patrol.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.CarReportActivity;
import com.sj33333.patrol.acitvities.MainActivity;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class CarReportActivityTest extends ListScreenTest {

    /**
     * Id of the plate text in a report row, read through column to check which car every listed
     * report belongs to.
     */
    private static final int PLATE = R.id.tv_activity_car_report_car_number;

    @Test
    public void allReportsArePagedAndTheHomeTileThenCountsOnlyNewerOnes() throws Exception {
        // The home screen receives the value returned by signIn under the userBeanParcelable
        // extra.
        Intent home = new Intent(context, MainActivity.class).putExtra("userBeanParcelable", signIn("admin"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        RecyclerView tiles = main.get().findViewById(R.id.mRy);
        // The tile must read 14 before the report list is ever opened; the check after resume that
        // it reads 0 depends on this baseline.
        waitFor(() -> "14".equals(reportTile(tiles)));
        main.pause();
        CarReportActivity activity = Robolectric.buildActivity(CarReportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_car_report);
        // The first load binds 10 rows, and one scroll to the end brings the remaining 4 of the
        // 14.
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 14);
        // TemporaryTime holds a time in seconds; the test expects it within a minute of now. For
        // example, a current time of 1000 s and a stored value of 990 s gives 10, which is below
        // 60.
        long stored = SJExApi.getSP(context, "TemporaryTime", 0L);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stored) < 60);
        main.resume();
        // After resume, the tile is expected to count only reports newer than the stored time, so
        // it drops to 0.
        waitFor(() -> "0".equals(reportTile(tiles)));
    }

    private static String reportTile(RecyclerView tiles) {
        // Finds the tile row whose tv_title is 临停报备记录 and returns its tv_count text. It returns
        // null while the tile list is empty, so the waitFor lambda does not bind a row at index -1
        // before any tile exists.
        return count(tiles) == 0 ? null : text(row(tiles, column(tiles, R.id.tv_title).indexOf("临停报备记录")), R.id.tv_count);
    }

    @Test
    public void oneCarsReportsAreListedOnceAndAReporterIsDialledAfterConfirming() throws Exception {
        signIn("admin");
        // car_id 4 limits the screen to one car; the test expects 7 reports, all for 粤C55555.
        Intent intent = new Intent(context, CarReportActivity.class).putExtra("car_id", 4);
        CarReportActivity activity = Robolectric.buildActivity(CarReportActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_car_report);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_activity_car_report);
        waitFor(() -> count(list) == 7);
        scrollToEnd(list);
        // Waiting for the refresh layout to return to None lets any load-more end; the later check
        // that there are still 7 rows shows that no report was appended twice.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals(Collections.nCopies(7, "粤C55555"), column(list, PLATE));

        // Dialling from the first row must produce an ACTION_CALL whose data is that reporter's
        // tel: number.
        Intent call = dial(activity, row(list, 0).findViewById(R.id.iv_activity_car_report_dial));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void aCarWithoutReportsShowsNoData() throws Exception {
        signIn("admin");
        // car_id 1 is expected to have no reports, so tv_err turns visible with 暂无数据.
        Intent intent = new Intent(context, CarReportActivity.class).putExtra("car_id", 1);
        CarReportActivity activity = Robolectric.buildActivity(CarReportActivity.class, intent).setup().get();
        View err = activity.findViewById(R.id.tv_err);
        waitFor(() -> err.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(activity.getWindow().getDecorView(), R.id.tv_err));
    }

    @Test
    public void aRefreshThatFailsLeavesNoStaleRows() throws Exception {
        signIn("admin");
        CarReportActivity activity = Robolectric.buildActivity(CarReportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_activity_car_report);
        waitFor(() -> count(list) == 10);
        // refreshWithoutServer stops the server, pulls to refresh, asserts no rows remain on
        // screen and restarts the server. tv_err must then hold the load-failure prompt.
        refreshWithoutServer(list, activity.findViewById(R.id.refresh_activity_car_report));
        assertEquals("数据加载失败，点击重新加载", text(activity, R.id.tv_err));
    }
}
