package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's answer (not served; see BridgeWebView).
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
