// Stand-in for Umeng's logger (its SDK does not load under Robolectric): writes to the Android log.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
