package com.sj33333.patrol.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call the app's registered handlers by name. A page calls
 * {@code window.AndroidBridge.callHandler(name, data, callback)}; the handler registered under name
 * runs on the main thread with data, and what it answers through its CallBackFunction reaches the
 * page as {@code window[callback](answer)} (no answer without a callback name).
 */
public class BridgeWebView extends WebView {
    public static final String BRIDGE_NAME = "AndroidBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int scrollTop;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * How far the page is scrolled down (0 at its top).
     */
    public int getScrollTop() {
        return scrollTop;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollTop = t;
    }

    public class Bridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(name);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                answer(callback, answer);
                            }
                        });
                    }
                }
            });
        }
    }

    private void answer(String callback, String answer) {
        if (callback == null || callback.isEmpty()) {
            return;
        }
        final String script = "window[" + JSONObject.quote(callback) + "](" + JSONObject.quote(answer) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
