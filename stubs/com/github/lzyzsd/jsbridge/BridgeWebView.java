package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge's WebView (not served). Messages are JSON objects. The page sends one by
 * navigating to bridge://send/&lt;encoded message&gt;, which BridgeWebViewClient hands to receive(): a
 * call {handlerName, data, callbackId} goes to its registered handler (or the default one), whose
 * answer goes back as {responseId, responseData}; an answer {responseId, responseData} goes to the
 * callback that callHandler kept. The app sends to the page by running
 * WebViewJavascriptBridge._receive(message) in it.
 */
public class BridgeWebView extends WebView {
    static final String SCHEME = "bridge://send/";
    /**
     * The page's half: callHandler(name, data, callback) and registerHandler(name, handler).
     */
    static final String PAGE_BRIDGE = "if(!window.WebViewJavascriptBridge){window.WebViewJavascriptBridge=(function(){"
            + "var handlers={},callbacks={},n=0;function send(m){location.href='" + SCHEME + "'+encodeURIComponent(JSON.stringify(m));}"
            + "return{callHandler:function(h,d,c){var id='js_'+(++n);callbacks[id]=c;send({handlerName:h,data:d,callbackId:id});},"
            + "registerHandler:function(h,f){handlers[h]=f;},"
            + "_receive:function(m){if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);}"
            + "else{var f=handlers[m.handlerName];if(f)f(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}}};})();}";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private int lastId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String name, String data, CallBackFunction callback) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", name);
        message.addProperty("data", data);
        if (callback != null) {
            String id = "java_" + (++lastId);
            callbacks.put(id, callback);
            message.addProperty("callbackId", id);
        }
        send(message);
    }

    void receive(String url) {
        JsonObject message = new JsonParser().parse(Uri.decode(url.substring(SCHEME.length()))).getAsJsonObject();
        if (message.has("responseId")) {
            CallBackFunction callback = callbacks.remove(message.get("responseId").getAsString());
            if (callback != null) {
                callback.onCallBack(text(message, "responseData"));
            }
            return;
        }
        String name = text(message, "handlerName");
        BridgeHandler handler = name != null && handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        final String callbackId = text(message, "callbackId");
        handler.handler(text(message, "data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId != null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("responseId", callbackId);
                    answer.addProperty("responseData", data);
                    send(answer);
                }
            }
        });
    }

    private void send(JsonObject message) {
        // Nothing is queued: a message sent before onPageFinished has injected the page's half is
        // lost, whereas JsBridge keeps such startup messages until the page loads.
        loadUrl("javascript:WebViewJavascriptBridge._receive(" + message + ");");
    }

    private static String text(JsonObject message, String key) {
        if (!message.has(key) || message.get(key).isJsonNull()) {
            return null;
        }
        return message.get(key).isJsonPrimitive() ? message.get(key).getAsString() : message.get(key).toString();
    }
}
