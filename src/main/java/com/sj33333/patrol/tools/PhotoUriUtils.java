/*
 * Turns a picture's Uri into a file path by passing both arguments unchanged to
 * SJExApi.getPathFromUri.
 */
package com.sj33333.patrol.tools;

import android.content.Context;
import android.net.Uri;

import com.sj33333.patrol.interfaces.SJExApi;

/**
 * The file behind a picture's Uri.
 */
public class PhotoUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return SJExApi.getPathFromUri(context, uri);
    }
}
