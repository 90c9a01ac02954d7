// Plain stand-in for DCloud's runtime JS callbacks (not served): records the callback on the IWebview and evaluates it in its WebView.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;
import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 9;

    public static void execCallback(IWebview w, String callbackId, String msg, int status, boolean keepCallback) {
        send(w, callbackId, msg, status, false, keepCallback);
    }

    static void send(IWebview w, String callbackId, String msg, int status, boolean isJson, boolean keepCallback) {
        w.callbacks.add(new Object[]{callbackId, msg, status});
        String m = isJson ? msg : JSONObject.quote(msg);
        w.obtainWebview().evaluateJavascript("plus.bridge.callbackFromNative(" + JSONObject.quote(callbackId)
                + ",{status:" + status + ",message:" + m + ",keepCallback:" + keepCallback + "});", null);
    }
}
