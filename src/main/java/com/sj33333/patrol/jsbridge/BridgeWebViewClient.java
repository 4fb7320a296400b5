package com.sj33333.patrol.jsbridge;

import android.webkit.WebViewClient;

/**
 * The client of a BridgeWebView; the bridge itself needs nothing from the page's loading.
 */
public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
