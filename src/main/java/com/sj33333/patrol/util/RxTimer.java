package com.sj33333.patrol.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action once, after a delay, on the main thread.
 */
public class RxTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void timer(long milliseconds, final RxAction action) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                action.action(0);
            }
        }, milliseconds);
    }

    public interface RxAction {
        /**
         * @param number the tick: 0 for the one run
         */
        void action(long number);
    }
}
