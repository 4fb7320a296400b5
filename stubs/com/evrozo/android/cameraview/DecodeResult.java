// Stand-in for the camera module's DecodeResult (com.evrozo.android.cameraview): the picture a
// recognition ran on, an optional small picture, and what it read (null: not recognised).
package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

import com.evrozo.engine.InfoCollection;

public class DecodeResult {
    private final Bitmap takeBitmap;
    private final Bitmap smallBitmap;
    private final InfoCollection infoCollection;

    public DecodeResult(Bitmap takeBitmap, Bitmap smallBitmap, InfoCollection infoCollection) {
        this.takeBitmap = takeBitmap;
        this.smallBitmap = smallBitmap;
        this.infoCollection = infoCollection;
    }

    public Bitmap getTakeBitmap() {
        return takeBitmap;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    public InfoCollection getInfoCollection() {
        return infoCollection;
    }
}
