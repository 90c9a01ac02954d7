// Stand-in for Umeng push (its SDK does not load under Robolectric): a pushed message, its JSON and
// its "custom" action.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        custom = raw.optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
