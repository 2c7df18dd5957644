package com.ixbevo.xianmlog.utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The bridge's WebView client for a BridgeWebView.
 */
public class WVJBWebViewClient extends BridgeWebViewClient {
    public WVJBWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
