// Plain stand-in for DCloud's runtime error JSON (not served).
package io.dcloud.common.constant;

import org.json.JSONObject;

public class DOMException {
    public static String toJSON(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }
}
