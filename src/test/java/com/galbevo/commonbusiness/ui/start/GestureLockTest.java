/*
 * Tests the gesture lock. It covers setting a pattern by drawing it twice, unlocking with the
 * right pattern, and being logged out after five wrong tries. It also checks that the pattern is
 * asked for when a screen comes back after a long absence. Patterns are drawn by feeding touch
 * events to LockPatternView as a 3 by 3 grid. PatternStore, built for the same login name that
 * setUp writes, reports whether a pattern is saved.
 */
package com.galbevo.commonbusiness.ui.start;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.widget.LockPatternView;
import com.galbevo.xflm.ui.my.AboutAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.core.common.util.PatternStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private PatternStore store;

    @Before
    public void setUp() {
        // The token and login name are written before the store is built, and the store is given
        // the same login name, so both sides refer to one user.
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("LOGIN_NAME", "13812345678");
        store = new PatternStore(BaseApplication.getInstance(), "13812345678");
    }

    /** Draws through the cells (row * 3 + column) with one stroke, as a finger would. */
    private static void draw(LockPatternView view, int... cells) {
        // Every event shares one down time, so the view sees a single gesture.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Each point is the centre of its cell, with column cell % 3 and row cell / 3. For
            // example, cell 5 on a 300 by 300 view gives x = 300 * (2 + 0.5) / 3 = 250 and y = 300
            // * (1 + 0.5) / 3 = 150.
            float x = view.getWidth() * (cells[i] % 3 + 0.5f) / 3;
            float y = view.getHeight() * (cells[i] / 3 + 0.5f) / 3;
            // The first point is a DOWN event and the rest are MOVE events. An UP event at the
            // last point ends the stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idles the main looper so the view's handling of the finished stroke runs before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPatternIsDrawnTwiceToBeSet() {
        GesturePwSetActivity set = start(GesturePwSetActivity.class);
        draw(set.lockPatternView, 0, 1, 2, 5);
        // After the first drawing nothing is stored yet. Only the second, matching drawing
        // finishes the screen with RESULT_OK and turns the gesture flag on.
        assertFalse(store.hasPattern());
        draw(set.lockPatternView, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(SpUtils.isGestureEnabled());
    }

    @Test
    public void theRightPatternUnlocksAndFiveWrongOnesLogOut() {
        setPattern(0, 3, 6, 7);
        GestureUnlockActivity unlock = start(GestureUnlockActivity.class);
        draw(unlock.lockPatternView, 0, 3, 6, 7);
        assertTrue(unlock.isFinishing());

        GestureUnlockActivity again = start(GestureUnlockActivity.class);
        // Four wrong drawings leave one try, as the prompt shows. The fifth opens the tip dialog,
        // ends the login and clears the stored pattern.
        for (int i = 0; i < 4; i++) {
            draw(again.lockPatternView, 2, 5, 8, 7);
        }
        assertEquals("密码错误，还可以再输入1次", again.tvGestureUnlockPrompt.getText().toString());
        draw(again.lockPatternView, 2, 5, 8, 7);
        assertTrue(again.tipDialog.isShowing());
        assertFalse(SpUtils.isLogin());
        assertFalse(store.hasPattern());
        click(again.tipDialog.findViewById(com.galbevo.commonbusiness.R.id.ll_sure));
        // Confirming the dialog must leave the result code 110 on the unlock screen.
        assertEquals(110, shadowOf(again).getResultCode());
    }

    /**
     * Draws the same cells twice on a new set screen, since a single drawing stores nothing.
     */
    private static void setPattern(int... cells) {
        GesturePwSetActivity set = start(GesturePwSetActivity.class);
        draw(set.lockPatternView, cells);
        draw(set.lockPatternView, cells);
    }

    @Test
    public void comingBackAfterMoreThanTenMinutesAsksForThePattern() {
        setPattern(0, 1, 2, 5);
        // A second screen is set up, then paused and stopped, so that restarting it acts as a
        // return to the app.
        ActivityController<AboutAppActivity> screen = Robolectric.buildActivity(AboutAppActivity.class).setup();
        screen.pause().stop();
        // GESTURE_TIME is stored as the HH:mm of 11 minutes ago, one minute past the ten-minute
        // limit in the test name. At 14:30, for example, it stores 14:19.
        SpUtils.putString("GESTURE_TIME", new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 11 * 60_000)));
        screen.restart().start().resume();
        assertEquals(GestureUnlockActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void comingBackADayLaterAsksForThePattern() {
        setPattern(0, 1, 2, 5);
        ActivityController<AboutAppActivity> screen = Robolectric.buildActivity(AboutAppActivity.class).setup();
        screen.pause().stop();
        // This time GESTURE_TIME is not touched. Robolectric's clock is moved forward by one day
        // instead.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        screen.restart().start().resume();
        assertEquals(GestureUnlockActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
