package com.sj33333.patrol.jsbridge;

/**
 * Answers one named call of a page: data is what the page sent, function answers it.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
