package com.sj33333.patrol;

import static org.junit.Assert.*;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Session);
        assertNotNull(Session.sjRetrofit);
        com.umeng.message.PushAgent.getInstance(app).onAppStart();
        assertNotNull(anet.channel.util.Utils.context);
    }
}
