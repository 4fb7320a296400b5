package com.evrozo.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The camera screen's permission checks and requests.
 */
public class PermissionUtils {

    public static boolean isStorageGranted(Activity activity) {
        return isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isCameraGranted(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * Asks for the permission unless it is granted; the answer comes to the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void checkPermission(Activity activity, String permission, int requestCode) {
        if (!isGranted(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
