package app.util.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbevo.commonbase.base.BaseApplication;

/**
 * The user's on/off settings (IS_NEED_GESTURE, IS_EARNINGS_VISIBLE, STATE_ENABLED_YEAR), kept apart
 * from the session values of SpUtils.
 */
public class PreferenceStore {
    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
