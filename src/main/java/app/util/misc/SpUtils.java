package app.util.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galbevo.commonbase.base.BaseApplication;

import app.core.common.util.PatternStore;
/**
 * The session and account values the app keeps between starts (token, PHONE, BUDDY_NO, USETYPE,
 * REAL_FLAG, PRIVACY_AGREE ...), in one SharedPreferences file.
 */
public class SpUtils {
    private static final String NAME = "sp_data";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return getPreferences(BaseApplication.getInstance());
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void saveToken(String token) {
        putString("ACCESS_TOKEN", token);
    }

    public static String getAccessToken() {
        return getString("ACCESS_TOKEN");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * A gesture can be asked for only when someone is logged in and has drawn a pattern.
     */
    public static boolean isGestureEnabled() {
        return isLogin() && new PatternStore(BaseApplication.getInstance(), getString("LOGIN_NAME")).hasPattern();
    }
}
