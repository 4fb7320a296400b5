/*
 * Covers both ways into the app: typing an account and password, and a token kept from an earlier
 * sign-in that is tried on start. start() builds and resumes a fresh StartActivity, and login()
 * fills both fields and clicks the button. The tests then check the started intent, the stored
 * preferences and the latest toast. The last test stops the shared server and restarts it on port
 * 8089 afterwards.
 */
package com.sj33333.patrol.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sj33333.patrol.R;
import com.sj33333.patrol.ServerTest;
import com.sj33333.patrol.acitvities.MainActivity;
import com.sj33333.patrol.acitvities.StartActivity;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.interfaces.SJExApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PatrolServer;

public class StartActivityTest extends ServerTest {

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void login(StartActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.edit_activity_start_account)).setText(account);
        ((EditText) activity.findViewById(R.id.edit_activity_start_password)).setText(password);
        activity.findViewById(R.id.text_activity_start_login).performClick();
    }

    @Test
    public void firstStartShowsTheFormAndLoginOpensHome() {
        StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_activity_start).getVisibility());
        // The spaces around the account check trimming: "Account" must be stored as "admin".
        login(activity, " admin ", "123456");
        waitFor(activity::isFinishing);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        UserBean user = home.getParcelableExtra("userBeanParcelable");
        // The token passed to MainActivity in the user bean must match the one saved under
        // "X-Token", which the silent-login test relies on.
        assertEquals(user.getToken(), SJExApi.getSP(context, "X-Token"));
        assertEquals("admin", SJExApi.getSP(context, "Account"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("王队长", ((TextView) main.findViewById(R.id.tv_activity_main_name)).getText().toString());
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordShowsTheServersReason() {
        StartActivity activity = start();
        // A blank account counts as empty after trimming. Neither check may open a progress
        // dialog, which the assertion below treats as meaning no request was sent.
        login(activity, " ", "123456");
        assertEquals("账户不能为空！", ShadowToast.getTextOfLatestToast());
        login(activity, "admin", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        login(activity, "admin", "654321");
        // The toast must carry the server's own reason, and a refused password stores no token.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(SJExApi.getSP(context, "X-Token"));
    }

    @Test
    public void storedTokenLogsInSilentlyAndARefusedOneIsClearedForTheForm() throws Exception {
        signIn("patrol");
        StartActivity activity = start();
        waitFor(activity::isFinishing);
        UserBean user = shadowOf(activity).getNextStartedActivity().getParcelableExtra("userBeanParcelable");
        assertEquals("李巡查", user.getNickname());

        // The server refuses this token, so the start must clear it, show the form and toast the
        // failure.
        SJExApi.putSP(context, "X-Token", "expired");
        StartActivity again = start();
        waitFor(() -> again.findViewById(R.id.rl_activity_start).getVisibility() == View.VISIBLE);
        assertNull(SJExApi.getSP(context, "X-Token"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void withTheServerUnreachableTheTokenStaysAndTheFormShows() throws Exception {
        signIn("admin");
        String token = SJExApi.getSP(context, "X-Token");
        // An unreachable server is not a refusal, so the stored token must survive while the form
        // shows.
        server.stop();
        try {
            StartActivity activity = start();
            waitFor(() -> activity.findViewById(R.id.rl_activity_start).getVisibility() == View.VISIBLE);
            assertEquals(token, SJExApi.getSP(context, "X-Token"));
            login(activity, "admin", "123456");
            waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        } finally {
            // The server is restarted in finally and reassigned to the shared field, so later
            // tests find it even after a failed assertion.
            server = PatrolServer.start(8089);
        }
    }
}
