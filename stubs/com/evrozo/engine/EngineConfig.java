// Stand-in for the recognition engine's EngineConfig (com.evrozo.engine), written from CameraActivity's
// reads: the engine, the document kind and the result code the camera screen answers with; the other
// settings keep the values a plate scan uses (scan mode, mode switch shown, no pictures saved).
package com.evrozo.engine;

import com.idcard.TRECAPI;
import com.idcard.TengineID;

import java.io.Serializable;

public class EngineConfig implements Serializable {
    public enum EngingModeType {SCAN, TAKE}

    public enum ScreenOrientationType {LANDSCAPE, PORTRAIT}

    public enum TipBitmapType {NONE, IDCARD_PORTRAIT, IDCARD_EMBLEM}

    private final TRECAPI engine;
    private final TengineID tengineID;
    private int resultCode;

    public EngineConfig(TRECAPI engine, TengineID tengineID) {
        this.engine = engine;
        this.tengineID = tengineID;
    }

    public TRECAPI getEngine() {
        return engine;
    }

    public TengineID getTengineID() {
        return tengineID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public EngingModeType getEngingModeType() {
        return EngingModeType.SCAN;
    }

    public boolean isOpenSmallPicture() {
        return false;
    }

    public boolean isCheckCopyOfIdcard() {
        return false;
    }

    public boolean isShowModeChange() {
        return true;
    }

    /**
     * Null: the screen keeps the orientation it has.
     */
    public ScreenOrientationType getScreenOrientationType() {
        return null;
    }

    public boolean isSaveToData() {
        return false;
    }

    public boolean isDecodeInRectOfTakeMode() {
        return true;
    }

    public boolean isbMattingOfIdcard() {
        return false;
    }

    public TipBitmapType getTipBitmapType() {
        return TipBitmapType.NONE;
    }
}
