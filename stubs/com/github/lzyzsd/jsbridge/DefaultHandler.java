package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's default handler (not served; see BridgeWebView): a message for no
 * registered handler gets an empty answer.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
