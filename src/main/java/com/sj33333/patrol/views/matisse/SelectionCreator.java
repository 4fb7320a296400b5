/*
 * Collects selection options in a fluent chain, and forResult opens the system content picker for
 * images. Only maxSelectable is stored; every other setter returns the same creator without
 * keeping its argument.
 */
package com.sj33333.patrol.views.matisse;

import android.app.Activity;
import android.content.Intent;

import com.sj33333.patrol.views.matisse.engine.ImageEngine;
import com.sj33333.patrol.views.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * The settings of one selection. The system's picker shows pictures only and takes no settings of
 * look, order or camera; it is told whether several may be chosen.
 */
public class SelectionCreator {
    private final Activity activity;
    /**
     * Defaults to 1, so without a call to maxSelectable only one picture can be picked.
     */
    private int maxSelectable = 1;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        // Copied to the static Matisse.maxSelectable before the picker opens, because obtainResult
        // later trims the result to it; a later forResult overwrites it.
        Matisse.maxSelectable = maxSelectable;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple choice is asked for only above 1. With 3, it is true, and obtainResult keeps
        // the first 3 of any larger result.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
