/*
 * Drives the home screen of a signed-in user: its tile grid, the count badges on the tiles and the
 * notice badge, and the screens each tile opens. home() starts the screen with the user as the
 * "userBeanParcelable" extra. titles(), tile() and count() read the grid's laid-out child views,
 * so they only see tiles that are on screen. open() clicks a view and takes the next intent the
 * screen started. The tests also check that the set of tiles depends on the account and that two
 * back presses end the app.
 */
package com.sj33333.patrol.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.acitvities.CarReportActivity;
import com.sj33333.patrol.acitvities.CreateRecordActivity;
import com.sj33333.patrol.acitvities.HistoryRecordActivity;
import com.sj33333.patrol.acitvities.MainActivity;
import com.sj33333.patrol.acitvities.NewComplaintsActivity;
import com.sj33333.patrol.acitvities.ParkingSpaceSearchActivity2;
import com.sj33333.patrol.acitvities.PersonalCenterActivity;
import com.sj33333.patrol.acitvities.SignInActivity;
import com.sj33333.patrol.acitvities.WebActivity;
import com.sj33333.patrol.beans.ComplaintsCount;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A screen 800dp tall lets the grid lay out all nine tiles as child views; titles() reads only
 * children, so tiles below the fold would be missed.
 */
@Config(qualifiers = "h800dp")
public class MainActivityTest extends ServerTest {

    private MainActivity home(UserBean user) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("userBeanParcelable", user);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Collects tile titles in child order. On this tall screen that order matches the grid's
     * order.
     */
    private static List<String> titles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.mRy);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static View tile(MainActivity main, String title) {
        RecyclerView grid = main.findViewById(R.id.mRy);
        // For a title not on screen, indexOf gives -1 and getChildAt gives null, so callers fail
        // with a NullPointerException rather than a clear assertion.
        return grid.getChildAt(titles(main).indexOf(title));
    }

    private static String count(MainActivity main, String title) {
        TextView count = tile(main, title).findViewById(R.id.tv_count);
        // A hidden badge reads as "", so a tile without a count can be checked with
        // assertEquals("").
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static Intent open(MainActivity main, View view) {
        view.performClick();
        // Takes the next intent started after the click. It is consumed, so each click must be
        // read once and in order.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tilesShowTheCountsAndOpenTheirScreens() throws Exception {
        UserBean user = signIn("admin");
        MainActivity main = home(user);
        TextView notices = main.findViewById(R.id.text_activity_main_user_notice_count);
        // The notice badge turns visible only after the screen's request has answered, so the tile
        // counts are in place by the time the assertions below run.
        waitFor(() -> notices.getVisibility() == View.VISIBLE);
        // Fetches the same counts from the server directly, with the same headers, so the badges
        // are compared with live values rather than fixed numbers.
        ComplaintsCount counts = SJExApi.getGson().fromJson(Session.sjRetrofit.getComplaintsCount(SJExApi.getHeaderMapV3(context),
                new HashMap<String, String>()).execute().body(), ComplaintsCount.class);
        assertEquals("1", notices.getText().toString());
        assertEquals(counts.getCount() + "", count(main, "用户投诉"));
        assertEquals(counts.getTemporary_count() + "", count(main, "临停报备记录"));
        assertEquals(counts.getAlert_wait() + "", count(main, "预警提醒"));
        assertEquals("", count(main, "车位车牌查询"));

        // One entry per tile, in grid order. WebActivity appears twice, for the statistics tile
        // and the warning tile, and the patrol check-in tile opens SignInActivity.
        List<Class<?>> screens = Arrays.asList(ParkingSpaceSearchActivity2.class, CreateRecordActivity.class, HistoryRecordActivity.class,
                CarReportActivity.class, NewComplaintsActivity.class, WebActivity.class, SignInActivity.class, WebActivity.class,
                PersonalCenterActivity.class);
        assertEquals(Arrays.asList("车位车牌查询", "新建违停记录", "历史违停记录", "临停报备记录", "用户投诉", "数据统计", "巡逻定位打卡",
                "预警提醒", "个人中心"), titles(main));
        for (int i = 0; i < screens.size(); i++) {
            // Clicks each tile's inner content view, since that view, not the cell itself, carries
            // the click.
            Intent next = open(main, ((RecyclerView) main.findViewById(R.id.mRy)).getChildAt(i).findViewById(R.id.ll_content));
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
        }
        // The two web tiles share WebActivity and differ only in their "url" or "title" extras,
        // which are checked here.
        assertEquals("https://portal.example/app/statistics", open(main, tile(main, "数据统计")).getStringExtra("url"));
        assertEquals("预警提醒", open(main, tile(main, "预警提醒")).getStringExtra("title"));
        assertEquals("王队长", open(main, tile(main, "个人中心")).<UserBean>getParcelableExtra("userBeanParcelable").getNickname());

        Intent mail = open(main, main.findViewById(R.id.fl_activity_main_user_notice_count));
        assertEquals(WebActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("https://portal.example/app/UserNotice/list", mail.getStringExtra("url"));
        Intent personal = open(main, main.findViewById(R.id.ll_user));
        assertEquals(PersonalCenterActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("admin", personal.<UserBean>getParcelableExtra("userBeanParcelable").getAccount());
    }

    @Test
    public void tilesFollowTheUsersFlags() throws Exception {
        // With the patrol account, the check-in tile is shown and the statistics tile is not.
        List<String> patrol = titles(home(signIn("patrol")));
        assertTrue(patrol.contains("巡逻定位打卡"));
        assertFalse(patrol.contains("数据统计"));
        List<String> guard = titles(home(signIn("guard")));
        assertFalse(guard.contains("巡逻定位打卡") || guard.contains("数据统计"));
        // The guard account loses both of those tiles, leaving 9 - 2 = 7.
        assertEquals(7, guard.size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = home(signIn("guard"));
        // The first press only warns with a toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Installs a security manager so that System.exit can be observed. checkExit throws
        // instead of ending the JVM running the tests. checkPermission allows everything else,
        // including the restore in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press comes at once, well within the window, so it must finish the
            // activity and call System.exit(0).
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Always puts the previous manager back, even when the assertion fails, so later tests
            // can exit normally.
            System.setSecurityManager(before);
        }
        // Shows that the activity was finished before the exit call was reached.
        assertTrue(main.isFinishing());
    }
}
