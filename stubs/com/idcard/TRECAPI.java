// Stand-in for the recognition engine TRECAPI (com.idcard), written from the app's calls: it is
// started and cleared up, and keeps the document kind and settings it is given. It travels inside an
// EngineConfig extra, so it is Serializable. What it "reads" is decided by DecodeManager.
package com.idcard;

import android.content.Context;

import java.io.Serializable;
import java.util.EnumMap;

public class TRECAPI implements Serializable {
    private boolean started;
    private TengineID supportEngine;
    private final EnumMap<TParam, Integer> params = new EnumMap<>(TParam.class);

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
        params.put(param, value);
    }
}
