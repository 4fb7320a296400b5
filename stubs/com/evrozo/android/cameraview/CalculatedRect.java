// Stand-in for the camera module's CalculatedRect (com.evrozo.android.cameraview): the size of the
// frame or picture to read and the finder rectangle within it.
package com.evrozo.android.cameraview;

import android.graphics.Rect;
import android.util.Size;

public class CalculatedRect {
    private final Size size;
    private final Rect rect;

    public CalculatedRect(Size size, Rect rect) {
        this.size = size;
        this.rect = rect;
    }

    public Size getSize() {
        return size;
    }

    public Rect getRect() {
        return rect;
    }
}
