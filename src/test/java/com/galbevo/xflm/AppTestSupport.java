package com.galbevo.xflm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.util.misc.SpUtils;
import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in (one per run, on a free localhost port, which the
 * BASE_URL setting points the app at), waiting for answers that arrive on other threads, and
 * following the screens that the app starts.
 */
public final class AppTestSupport {
    private static Backend backend;

    public static Backend backend() {
        if (backend == null) {
            try {
                backend = new Backend(0, new File("stubs/backend/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        backend.reset();
        SpUtils.putString("BASE_URL", backend.baseUrl());
        return backend;
    }

    /** Runs the main looper until the condition holds, while background threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** ARouter keeps the Application of its first init; Robolectric makes a new one for each test. */
    public static void routeFromThisApp() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        routeFromThisApp();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen and returns its intent. */
    public static Intent waitForStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The body of the last request the backend got for path, or null. */
    public static String lastRequest(String path) {
        String body = null;
        for (String[] request : backend.requests) {
            if (request[0].equals(path)) {
                body = request[1];
            }
        }
        return body;
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
