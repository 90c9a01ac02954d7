/*
 * Reads versionName from the package manager's info for this app's own package; any exception
 * yields an empty string instead.
 */
package app.core.base.util;

import com.galbevo.commonbase.base.BaseApplication;

/**
 * The installed app's version name.
 */
public class VersionUtils {
    public static String getVersionName() {
        try {
            BaseApplication app = BaseApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
