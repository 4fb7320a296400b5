// Stand-in for the camera module's CameraView (com.evrozo.android.cameraview), written from
// CameraActivity's calls: a plain dark view with the finder on it and no real camera behind it.
// Once started it delivers a preview frame (a grey NV21 frame, FRAME x FRAME) every FRAME_MS; a
// picture taken is a grey FRAME x FRAME bitmap. What the frames and pictures "show" is the plate
// that the run names (see DecodeManager).
package com.evrozo.android.cameraview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;

import java.util.Arrays;

public class CameraView extends FrameLayout {
    private static final int FRAME = 96;
    private static final long FRAME_MS = 300;

    private final FinderView finderView;
    private final Impl impl = new Impl();
    private boolean started;
    private int flash;
    private CameraCallbacks.OnFocusLockedListener onFocusLockedListener;
    private CameraCallbacks.OnPictureTakenListener onPictureTakenListener;
    private CameraCallbacks.OnFrameBytesListener onFrameBytesListener;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (onFrameBytesListener != null) {
                byte[] nv21 = new byte[FRAME * FRAME * 3 / 2];
                Arrays.fill(nv21, (byte) 0x80);
                onFrameBytesListener.onFrameBytes(nv21, FRAME, FRAME, impl.getDisplayOrientation());
            }
            if (started) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    /**
     * The camera behind the view: here only its display orientation.
     */
    public class Impl {
        public int getDisplayOrientation() {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
        }
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        finderView = new FinderView(context);
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FinderView getFinderView() {
        return finderView;
    }

    public Impl getCameraViewImpl() {
        return impl;
    }

    public void start() {
        if (!started) {
            started = true;
            post(frame);
        }
    }

    public void stop() {
        started = false;
        removeCallbacks(frame);
    }

    /**
     * Front or back: both see the same.
     */
    public void switchCamera() {
    }

    /**
     * 0 off, 2 torch: kept, there is no lamp.
     */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public void takePicture() {
        if (!started) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (onFocusLockedListener != null) {
                    onFocusLockedListener.onFocusLocked();
                }
                if (onPictureTakenListener != null) {
                    Bitmap picture = Bitmap.createBitmap(FRAME, FRAME, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(Color.GRAY);
                    onPictureTakenListener.onPictureTaken(picture, impl.getDisplayOrientation());
                }
            }
        });
    }

    /**
     * The size of a frame or picture and the finder rectangle within it.
     */
    public CalculatedRect calculationRect(boolean isTake) {
        return new CalculatedRect(new Size(FRAME, FRAME), finderView.rectIn(FRAME, FRAME));
    }

    public void setOnFocusLockedListener(CameraCallbacks.OnFocusLockedListener listener) {
        onFocusLockedListener = listener;
    }

    /**
     * Switching never fails here, and the stand-in camera has no errors: these are never called.
     */
    public void setOnTurnCameraFailListener(CameraCallbacks.OnTurnCameraFailListener listener) {
    }

    public void setOnCameraErrorListener(CameraCallbacks.OnCameraErrorListener listener) {
    }

    public void setOnPictureTakenListener(CameraCallbacks.OnPictureTakenListener listener) {
        onPictureTakenListener = listener;
    }

    public void setOnFrameBytesListener(CameraCallbacks.OnFrameBytesListener listener) {
        onFrameBytesListener = listener;
    }
}
