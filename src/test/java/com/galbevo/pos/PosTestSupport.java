package com.galbevo.pos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbusiness.services.MachineService;
import com.google.gson.Gson;

import app.util.misc.SpUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import static com.galbevo.xflm.AppTestSupport.start;
import static org.robolectric.Shadows.shadowOf;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;

/** What the tests of the income and product screens share: a logged-in buddy and opening a route. */
public final class PosTestSupport {

    /** The state a logged-in, verified buddy has once the main screen has loaded the buddy detail. */
    public static void logIn() {
        resetRouter();
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
        SpUtils.putInt("REAL_FLAG", 1);
        BuddydetailBean buddy = new Gson().fromJson("{\"buddyNo\":\"B10086\",\"buddyName\":\"陈晨\",\"realFlag\":1}", BuddydetailBean.class);
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", buddy);
    }

    /**
     * ARouter keeps the context of the first Application it was started with, and Robolectric
     * makes one Application per test: the router is pointed at this test's one.
     */
    private static void resetRouter() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Navigates to path with the extras (name, value pairs) and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String path, Object... extras) {
        Postcard postcard = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                postcard.withInt((String) extras[i], (Integer) extras[i + 1]);
            } else {
                postcard.withString((String) extras[i], (String) extras[i + 1]);
            }
        }
        postcard.navigation();
        return startNext();
    }

    /** Starts the screen the app has just asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext() {
        Intent intent = waitForStarted();
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a screen shows, one after the other, each followed by "|". */
    public static String shown(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view with this id that is shown, searching the whole screen. */
    public static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the popup shown last, once it shows. */
    public static View popupView(int id) {
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Waits until the screen shows text. */
    public static void waitShown(Activity screen, String text) {
        waitFor(() -> shown(screen.getWindow().getDecorView()).contains(text));
    }

    /**
     * The machine counts of the product homes come from the machine module's MachineService; where
     * that module is not in the build, a service that answers fixed counts takes its route.
     */
    public static void machineCounts(int total, int unbound, int bound) {
        if (ARouter.getInstance().build("/machine/machineService").navigation() != null) {
            return;
        }
        Counts.counts = new int[]{total, unbound, bound};
        try {
            LogisticsCenter.addRouteGroupDynamic("machine", atlas -> atlas.put("/machine/machineService",
                    RouteMeta.build(RouteType.PROVIDER, Counts.class, "/machine/machineService", "machine", null, -1, Integer.MIN_VALUE)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Counts implements MachineService {
        static int[] counts;

        @Override
        public void init(android.content.Context context) {
        }

        @Override
        public void queryMachine(int productType, Function4<? super Integer, ? super Integer, ? super Integer, ? super Integer, Unit> onResult, Function1<? super String, Unit> onError) {
            onResult.invoke(counts[0], counts[1], counts[2], 0);
        }
    }
}
