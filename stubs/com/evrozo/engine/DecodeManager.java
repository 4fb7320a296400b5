// Stand-in for the recognition engine's DecodeManager (com.evrozo.engine), written from CameraActivity's
// calls. No picture is really read: the plate in front of the camera is the one the run names in the
// system property "evrozo.plate" (see the README). A started plate engine given a frame or picture
// while that property is set returns that plate in an InfoCollection; otherwise the result carries
// none, which the camera screen takes as "not recognised".
package com.evrozo.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evrozo.android.cameraview.DecodeResult;
import com.evrozo.android.cameraview.FinderView;
import com.idcard.TRECAPI;
import com.idcard.TengineID;

public class DecodeManager {
    public static final String PLATE_PROPERTY = "evrozo.plate";

    private TengineID tengineID;

    public DecodeManager setTengineID(TengineID tengineID) {
        this.tengineID = tengineID;
        return this;
    }

    public DecodeResult decodeScan(Bitmap bitmap, Rect rect, FinderView finderView, Activity activity, TRECAPI engine, EngineConfig config) {
        return decode(bitmap, engine);
    }

    public DecodeResult decodeTake(Bitmap bitmap, Rect rect, FinderView finderView, Activity activity, TRECAPI engine, EngineConfig config) {
        return decode(bitmap, engine);
    }

    private DecodeResult decode(Bitmap bitmap, TRECAPI engine) {
        String plate = System.getProperty(PLATE_PROPERTY, "").trim();
        InfoCollection info = null;
        if (bitmap != null && engine != null && engine.isStarted() && tengineID == TengineID.TIDLPR
                && engine.getSupportEngine() == TengineID.TIDLPR && !plate.isEmpty()) {
            info = new InfoCollection(plate);
        }
        return new DecodeResult(bitmap, null, info);
    }
}
