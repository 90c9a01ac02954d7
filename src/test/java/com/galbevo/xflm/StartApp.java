/*
 * Runs the app under Robolectric against a local Backend that serves stubs/backend/data, then
 * prints the last screen's views and saves a picture of it. Backend's baseUrl is stored under the
 * BASE_URL preference before any screen starts. The app's launcher activity is built first. Each
 * activity it starts after that is built in turn, until five seconds pass with no new screen. Then
 * the shown windows of the last screen are printed as an indented view tree and drawn into
 * target/screen.png. main runs the test without a JUnit runner and exits with 0 on success and 1
 * on failure.
 */
package com.galbevo.xflm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.misc.SpUtils;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, as the README says: the backend stand-in with the data in
 * stubs/backend/data, then the manifest's launcher activity and every screen it goes on to; it
 * prints what the screen shows at the end and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend(0, new File("stubs/backend/data"));
        SpUtils.putString("BASE_URL", backend.baseUrl());
        System.out.println("backend stand-in at " + backend.baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        long end = System.currentTimeMillis() + 5_000;
        while (System.currentTimeMillis() < end) {
            if (intent != null) {
                // The intent must name an Activity subclass. asSubclass throws ClassCastException
                // for any other class, and Class.forName throws if the class is not on the test
                // classpath.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("screen: " + type.getName());
                // setup() drives the activity through create, start and resume. visible() attaches
                // its window, so it gets laid out and is listed in WindowManagerGlobal for
                // windows() to find.
                screen = Robolectric.buildActivity(type, intent).setup().visible().get();
                end = System.currentTimeMillis() + 5_000;
            }
            // Idling runs what is queued on the main looper. The short sleep gives background
            // work, such as backend requests, time to post its results before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // getNextStartedActivity removes the intent from Robolectric's queue, so each started
            // screen is built only once. An intent with no component is logged and skipped,
            // because the class to build comes from the component.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("intent to another app: " + intent);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // screen holds the activity built last, so only its windows are printed and drawn.
        List<View> windows = windows(screen);
        for (View window : windows) {
            print(window, "");
        }
        screenshot(windows, new File("target/screen.png"));
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows(Activity screen) throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = new ArrayList<>();
        Object token = screen.getWindow().getDecorView().getApplicationWindowToken();
        for (View view : (List<View>) views.get(WindowManagerGlobal.getInstance())) {
            if (view.isShown() && view.getApplicationWindowToken() == token) {
                windows.add(view);
            }
        }
        return windows;
    }

    /**
     * Prints a view only when it has an id or non-empty text, but still walks into the children of
     * views it does not print. Indent grows by two spaces per level either way. An invisible or
     * gone view ends the walk for its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Gives the resource entry name of the id. Ids with no resource entry, such as generated ones,
     * make the lookup throw, so their number is printed instead.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * Needs at least one window, because windows.get(0) sets the bitmap size. Windows are drawn in
     * list order, so later ones, such as dialogs, land on top of earlier ones. The white fill
     * gives transparent areas a white background.
     */
    private static void screenshot(List<View> windows, File file) throws Exception {
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Runs StartApp through JUnitCore, prints each failure's stack trace, and turns the result
     * into the process exit code.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
