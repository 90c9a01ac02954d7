package app.core.base.util;

import android.provider.Settings;

import com.galbevo.commonbase.base.BaseApplication;

/**
 * The device's id ("" where the system has none) and the installed app's version code, sent with
 * uploads and to web pages.
 */
public class DeviceUtils {
    public static String getDeviceId() {
        BaseApplication app = BaseApplication.getInstance();
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getAppVersionCode() {
        try {
            BaseApplication app = BaseApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
