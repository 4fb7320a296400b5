// Stand-in for the recognition engine TRECAPI (com.idcard), written from the app's calls: it is
// started and cleared up, keeps the document kind it is given and accepts its settings. It travels
// inside an EngineConfig extra, so it is Serializable. What it "reads" is decided by DecodeManager.
package com.idcard;

import android.content.Context;

import java.io.Serializable;

public class TRECAPI implements Serializable {
    private boolean started;
    private TengineID supportEngine;

    public void TR_StartUP(Context context) {
        started = true;
    }

    public void TR_ClearUP() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void TR_SetSupportEngine(TengineID engineID) {
        supportEngine = engineID;
    }

    public TengineID getSupportEngine() {
        return supportEngine;
    }

    public void TR_SetParam(TParam param, int value) {
    }
}
