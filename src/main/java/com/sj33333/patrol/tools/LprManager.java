package com.sj33333.patrol.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrozo.android.activity.WCameraActivity;
import com.evrozo.engine.EngineConfig;
import com.evrozo.engine.InfoCollection;
import com.idcard.TRECAPI;
import com.idcard.TengineID;

/**
 * Plate recognition: the engine (started with the home screen, released with it) and the camera
 * screen. openAll starts the camera for request 602; it answers 601 with the plate read.
 */
public class LprManager {
    public static final int REQUEST_CODE = 602;
    public static final int RESULT_CODE = 601;

    private static TRECAPI engine;

    public static void initORC(Activity activity) {
        if (engine == null) {
            engine = new TRECAPI();
        }
        engine.TR_StartUP(activity.getApplicationContext());
    }

    public static void destory() {
        if (engine != null) {
            engine.TR_ClearUP();
            engine = null;
        }
    }

    public static void openAll(Activity activity) {
        if (engine == null) {
            initORC(activity);
        }
        EngineConfig engineConfig = new EngineConfig(engine, TengineID.TIDLPR);
        engineConfig.setResultCode(RESULT_CODE);
        Intent intent = new Intent(activity, WCameraActivity.class);
        intent.putExtra(EngineConfig.class.getSimpleName(), engineConfig);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The plate in the camera screen's result; "" without one.
     */
    public static String getNumber(Intent data, Context context) {
        InfoCollection info = data == null ? null : (InfoCollection) data.getSerializableExtra("info");
        return info == null || info.getPlate() == null ? "" : info.getPlate();
    }
}
