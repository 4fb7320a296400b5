package com.sj33333.patrol.views.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picking through the system's picker: from(activity) starts the selection, whose forResult
 * opens the picker, and obtainResult reads the chosen pictures from the result, at most as many as
 * the selection allowed.
 */
public class Matisse {
    static int maxSelectable = 1;

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris.size() > maxSelectable ? uris.subList(0, Math.max(0, maxSelectable)) : uris;
    }
}
