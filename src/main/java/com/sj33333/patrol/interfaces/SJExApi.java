/*
 * Holds app-wide static state and helpers used across screens. These include one preferences file
 * named patrol, read and written by key; request header maps built from the stored token and the
 * app version; a main-thread toast; the signed-in UserBean; a shared Gson; and the last location.
 * getHeaderMapV3 builds on getHeaderMapNoToken by adding X-Token. getPathFromUri turns a picked
 * picture's Uri into a file path, copying the content under fileCat when no path is exposed. All
 * state is static and lasts only as long as the process.
 */
package com.sj33333.patrol.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sj33333.patrol.R;
import com.sj33333.patrol.beans.UserBean;
import com.sj33333.patrol.tools.AppUpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared helpers: preferences, request headers, toasts, the signed-in user and the
 * device's last location.
 */
public class SJExApi {
    private static final String SP_NAME = "patrol";
    private static final Gson gson = new Gson();
    /**
     * Null until setUserBean is called, and getUserBean returns it as it stands, so callers must
     * handle null.
     */
    private static UserBean userBean;

    /**
     * Answers to the web pages' bridge calls.
     */
    public static String sStatusCode200 = "{\"state_code\":\"200\"}";
    public static String sStatusCode204 = "{\"state_code\":\"204\"}";

    /**
     * Where camera pictures and compressed copies are written.
     */
    public static String fileCat = Environment.getExternalStorageDirectory() + "/parking";

    /**
     * The last location fix, kept by the check-in screen and read by new records.
     */
    public static double lat;
    public static double lng;
    public static String address;

    /**
     * Every putSP, getSP and deleteSP goes through this one private file, so keys are shared
     * across the whole app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putSP(Context context, String key, String value) {
        // apply writes to disk in the background, but a getSP right after it already sees the new
        // value in memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putSP(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putSP(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getSP(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static String getSP(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static long getSP(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static boolean getSP(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void deleteSP(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * Headers of every signed-in call: the stored "X-Token".
     */
    public static Map<String, String> getHeaderMapV3(Context context) {
        Map<String, String> map = getHeaderMapNoToken(context);
        // An empty string is sent when no token has been stored.
        map.put("X-Token", getSP(context, "X-Token", ""));
        return map;
    }

    public static Map<String, String> getHeaderMapNoToken(Context context) {
        // A new map is built on each call, so callers may add entries without affecting other
        // requests.
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        map.put("X-Version", String.valueOf(getVersionCode(context)));
        return map;
    }

    /**
     * Shows the message on the main thread, wherever it is called from.
     */
    public static void toast(final Context context, final String message) {
        // Toast.show needs a Looper thread; off the main thread the call is posted there, so the
        // toast appears after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void fadeInFadeOut(Activity activity) {
        // Takes effect only when called right after startActivity or finish on the activity.
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public static Gson getGson() {
        return gson;
    }

    public static void setUserBean(UserBean bean) {
        userBean = bean;
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    public static int getVersionCode(Context context) {
        return AppUpdateUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppUpdateUtils.getVersionName(context);
    }

    public static boolean isEmpty(String text) {
        // Returns true for null as well as for a zero-length string.
        return TextUtils.isEmpty(text);
    }

    /**
     * The file behind a picture's Uri: a file Uri's own path, a media entry's data column, or else
     * a copy of the content under fileCat.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A missing scheme is treated as a plain file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor; a null cursor, a missing column or an empty value
        // falls through to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // not a media entry: copied below
        }
        File dir = new File(fileCat);
        dir.mkdirs();
        // Each call copies to a new file named from the current time in milliseconds, and the
        // copies stay on disk.
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure, including a stream that cannot be opened, returns null, so callers must
            // check for it.
            return null;
        }
    }
}
