/*
 * Shows toasts from any screen using the application context, keeping the most recent toast in a
 * shared static field.
 */
package app.util.misc;

import android.widget.Toast;

import com.galbevo.commonbase.base.BaseApplication;

public class ToastUtils {
    public static Toast lastToast = null;

    public static Toast makeToast(CharSequence msg, int duration) {
        if (lastToast == null) {
            lastToast = Toast.makeText(BaseApplication.getInstance(), msg, duration);
        } else {
            // Cancelling the previous toast before creating the next makes a new message replace
            // the one on screen instead of queueing behind it.
            lastToast.cancel();
            lastToast = Toast.makeText(BaseApplication.getInstance(), msg, duration);
            lastToast.setText(msg);
            lastToast.setDuration(duration);
        }
        return lastToast;
    }

    public static void showLongResToast(int resId) {
        // getText keeps any styling defined in the string resource.
        CharSequence msg = BaseApplication.getInstance().getResources().getText(resId);
        makeToast(msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(CharSequence msg) {
        makeToast(msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortResToast(int resId) {
        CharSequence msg = BaseApplication.getInstance().getResources().getText(resId);
        makeToast(msg, Toast.LENGTH_SHORT).show();
    }
    public static void showShortToast(CharSequence msg) {
        makeToast(msg, Toast.LENGTH_SHORT).show();
    }
}
