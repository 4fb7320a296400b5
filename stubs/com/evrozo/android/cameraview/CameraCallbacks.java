// Stand-in for the camera module's CameraCallbacks (com.evrozo.android.cameraview): what a
// CameraView reports.
package com.evrozo.android.cameraview;

import android.graphics.Bitmap;

public class CameraCallbacks {
    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception e);
    }

    public interface OnCameraErrorListener {
        void onCameraError(Exception e);
    }

    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap bitmap, int degrees);
    }

    public interface OnFrameBytesListener {
        void onFrameBytes(byte[] nv21, int width, int height, int degrees);
    }
}
