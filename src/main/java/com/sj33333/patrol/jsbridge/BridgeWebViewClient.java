package com.sj33333.patrol.jsbridge;

import android.webkit.WebViewClient;

/**
 * The client of a BridgeWebView; the bridge itself needs nothing from the page's loading.
 */
public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
