// Plain stand-in for DCloud's runtime JS helpers (not served).
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;
import org.json.JSONObject;

/**
 * Forwards callbacks to JSUtil.send; wrapJsVar JSON-quotes strings only.
 */
public class Deprecated_JSUtil {
    public static void execCallback(IWebview w, String callbackId, String msg, int status, boolean isJson, boolean keepCallback) {
        JSUtil.send(w, callbackId, msg, status, isJson, keepCallback);
    }

    public static String wrapJsVar(String value, boolean isString) {
        return isString ? JSONObject.quote(value) : value;
    }
}
