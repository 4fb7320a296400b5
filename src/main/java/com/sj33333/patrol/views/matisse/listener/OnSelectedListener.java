package com.sj33333.patrol.views.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * Receives the current selection as parallel URI and path lists.
 */
public interface OnSelectedListener {
    /**
     * @param uriList  uris of the selected items
     * @param pathList file paths of the selected items
     */
    void onSelected(List<Uri> uriList, List<String> pathList);
}
