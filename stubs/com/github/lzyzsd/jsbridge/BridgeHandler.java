package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's handler (not served; see BridgeWebView).
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
