// Stand-in for the camera module's LogHelper (com.evrozo.android.cameraview).
package com.evrozo.android.cameraview;

import android.util.Log;

public class LogHelper {
    public static void error(String message) {
        Log.e("cameraview", message);
    }
}
