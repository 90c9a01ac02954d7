package com.galbevo.xflm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManagerGlobal;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The App as Robolectric runs it (it takes Test + the manifest's Application class when there is
 * one). ARouter keeps the Application it was first started with: one per process on a device, but
 * one per test here, so each test's Application becomes the one its routes start screens in.
 * The screens a test leaves open are destroyed and their windows closed when it ends, as leaving
 * the app would, so that the calls, timers and redraws bound to them end with them instead of
 * reaching the next test.
 */
public class TestApp extends App {
    private final List<Activity> open = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                open.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void onTerminate() {
        for (Activity activity : new ArrayList<>(open)) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            } catch (RuntimeException e) {
                // A screen that cannot be destroyed outside its usual order stays as it is.
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            try {
                windows.removeView(windows.getRootView(name), true);
            } catch (RuntimeException e) {
                // A window that is already gone needs nothing.
            }
        }
        super.onTerminate();
    }
}
