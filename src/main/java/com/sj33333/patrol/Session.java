package com.sj33333.patrol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import com.sj33333.patrol.interfaces.SJApi;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application: holds the two backend clients and sets up push. A push notification leads to
 * the complaints: through the home screen when it runs (hasPush), else through a new login screen.
 */
public class Session extends Application {
    public static SJApi sjRetrofit;
    public static SJApi sjRetrofit2;
    /**
     * Set by MainActivity once the home screen runs; a push then only raises hasPush.
     */
    public static boolean hasMain;
    /**
     * Read and cleared by MainActivity on resume, which then opens the complaints.
     */
    public static boolean hasPush;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // lets the camera be handed file Uris (EXTRA_OUTPUT) under targetSdkVersion 24 and above
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        sjRetrofit = create(getString(R.string.sj_base_url));
        sjRetrofit2 = create(getString(R.string.sj_update_url));

        anet.channel.util.Utils.context = this;
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage message) {
                if (hasMain) {
                    // the running home screen opens the complaints once it is back in front
                    hasPush = true;
                    super.launchApp(context, message);
                } else {
                    // the launcher, StartActivity, opens the complaints after its own start
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ComplaintsActivity", true);
                    context.startActivity(intent);
                }
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage message) {
                launchApp(context, message);
            }
        });
    }

    private static SJApi create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                // replies reach the screens on the main thread, as on a device
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build()
                .create(SJApi.class);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
