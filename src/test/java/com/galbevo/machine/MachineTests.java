package com.galbevo.machine;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;

import org.robolectric.RuntimeEnvironment;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

/** What the machine and luck-card tests share: routes, popups, list rows and the camera. */
public final class MachineTests {

    /** Navigates the route as the app does and starts the screen it opens. */
    public static <T extends Activity> T open(Class<T> type, Postcard route) {
        route.navigation(RuntimeEnvironment.getApplication());
        return start(type, waitForStarted());
    }

    /** Taps row i of a list once it is shown. */
    public static void clickRow(RecyclerView list, int i) {
        waitFor(() -> list.getChildCount() > i);
        click(list.getChildAt(i));
    }

    public static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }
}
