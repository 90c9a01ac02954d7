/*
 * The screen density is read once from the application's display metrics and cached, and init can
 * also be called ahead of time. dp2px and px2dp round to the nearest whole number by adding 0.5
 * before truncating, so 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px. px2sp reads
 * scaledDensity again on every call.
 */
package app.util.misc;

import androidx.core.content.ContextCompat;

import com.galbevo.commonbase.base.BaseApplication;

/**
 * dp/px conversion with the screen's density, the status bar's height and colours from
 * resources, for code that has no context at hand.
 */
public class DensityUtils {
    private static float density;

    public static void init() {
        density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    private static float density() {
        // Zero means the density has not been read yet, so the first conversion reads it here.
        if (density == 0) {
            init();
        }
        return density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / BaseApplication.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight() {
        int id = BaseApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the height then falls back to
        // 0.
        return id > 0 ? BaseApplication.getInstance().getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getInstance(), colorRes);
    }
}
