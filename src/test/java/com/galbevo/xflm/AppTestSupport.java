package com.galbevo.xflm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.common.support.StaticResourceHolder;
import app.net.RetrofitClient;
import app.util.misc.SpUtils;
import backend.Backend;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in (one per run, on a free localhost port, which the
 * BASE_URL setting points the app at), waiting for answers that arrive on other threads, and
 * following the screens that the app starts. Each test is a fresh start of the app, so what the
 * app keeps in static fields for its process (the static resources, ARouter's Application) is
 * reset for it.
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
        StaticResourceHolder.Companion.clear();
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

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper until the backend calls in flight have been answered and their answers
     * handed to the screens (for at most 10 s), so that a test reads what all of them show.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = callsInFlight() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int callsInFlight() {
        try {
            Field client = RetrofitClient.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** The body of the last request the backend got for path, once it has got one. */
    public static String lastRequest(String path) {
        waitFor(() -> requested(path, ""));
        String body = null;
        for (String[] request : backend.requests) {
            if (request[0].equals(path)) {
                body = request[1];
            }
        }
        return body;
    }

    /** Whether the backend got a request for path whose body contains part. */
    public static boolean requested(String path, String part) {
        for (String[] request : backend.requests) {
            if (request[0].equals(path) && String.valueOf(request[1]).contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** A view of the popup shown last, once it shows. */
    public static <T extends View> T popupView(int id) {
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** A finger's tap, which goes nowhere on a view that is not clickable. */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** A finger's swipe up over the view, which asks a list at its end for more. */
    public static void swipeUp(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, view.getHeight() - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
