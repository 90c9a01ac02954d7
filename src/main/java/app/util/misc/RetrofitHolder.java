package app.util.misc;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.base.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.common.util.PatternStore;

/**
 * The session's housekeeping: logging out, clearing the cached data, turning the gesture lock off
 * and putting the session's values on a web page's URL.
 */
public class RetrofitHolder {

    /**
     * Ends the session: the token goes, so the next start asks for a log-in.
     */
    public static void logout() {
        SpUtils.saveToken("");
    }

    /**
     * The backend refused a call for want of a session: it ends here too, its screens close and
     * the log-in opens.
     */
    public static void toLogin() {
        logout();
        for (FragmentActivity activity : BaseApplication.callbacks) {
            activity.finish();
        }
        ARouter.getInstance().build("/hclm/login").navigation();
    }

    /**
     * Logs out and drops every object the app cached on disk.
     */
    public static void clearCache() {
        logout();
        BaseApplication app = BaseApplication.getInstance();
        File[] files = new File(app.getCacheDir(), "objects").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        app.initServiceManager();
    }

    public static void disableGesture(Context context) {
        new PatternStore(context, SpUtils.getString("LOGIN_NAME")).clearPattern();
    }

    public static String appendParams(String url, Map<String, ?> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    /**
     * The URL with the session's accessToken, buddyNo and loginName, for pages that need the
     * user.
     */
    public static String appendToken(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", SpUtils.getAccessToken());
        params.put("buddyNo", SpUtils.getString("BUDDY_NO"));
        params.put("loginName", SpUtils.getString("LOGIN_NAME"));
        return appendParams(url, params);
    }
}
