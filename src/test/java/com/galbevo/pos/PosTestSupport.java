package com.galbevo.pos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.google.gson.Gson;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;

/** What the tests of the income and product screens share: a logged-in buddy and opening a route. */
public final class PosTestSupport {

    /** The state a logged-in, verified buddy has once the main screen has loaded the buddy detail. */
    public static void logIn() {
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
        SpUtils.putInt("REAL_FLAG", 1);
        BuddydetailBean buddy = new Gson().fromJson("{\"buddyNo\":\"B10086\",\"buddyName\":\"陈晨\",\"realFlag\":1}", BuddydetailBean.class);
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", buddy);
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

    /** The first view with this id that is on the screen (a pager's pages beside it are not), searching the whole screen. */
    public static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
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

    /** Waits until the screen shows text. */
    public static void waitShown(Activity screen, String text) {
        waitFor(() -> shown(screen.getWindow().getDecorView()).contains(text));
    }
}
