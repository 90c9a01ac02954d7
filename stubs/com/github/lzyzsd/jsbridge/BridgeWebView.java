// Stand-in for JsBridge 1.0.4 (not served): a WebView keeping handlers by name; a page's call (yy:// message queue, or deliver)
// reaches the handler, whose answer goes back to the page through evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void flushMessageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
    }

    /** Takes yy://return/_fetchQueue/[{handlerName, data, callbackId}, ...] and delivers each message. */
    public void handlerReturnData(String url) {
        String s = url.substring("yy://return/".length());
        int i = s.indexOf('/');
        if (i < 0 || !"_fetchQueue".equals(s.substring(0, i))) return;
        try {
            JSONArray messages = new JSONArray(s.substring(i + 1));
            for (int k = 0; k < messages.length(); k++) {
                JSONObject m = messages.getJSONObject(k);
                // Only handlerName, data and callbackId are read, so a message carrying a
                // responseId, which the library routes to a native callback, is treated as a call
                // here.
                deliver(m.optString("handlerName"), m.optString("data"), m.optString("callbackId"));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    public void deliver(String handlerName, String data, String callbackId) {
        BridgeHandler h = handlers.get(handlerName);
        if (h != null) h.handler(data, answer -> {
            if (callbackId.isEmpty()) return;
            String json = "{\"responseId\":" + JSONObject.quote(callbackId) + ",\"responseData\":" + JSONObject.quote(answer) + "}";
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
        });
    }
}
