package com.galbevo.xflm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.waitFor;

/** What the tests of the account screens share: a verified log-in, texts, list rows, cached data. */
public final class Screens {
    /** Logged in and verified, no gesture lock; the buddy detail cached as the main screen does. */
    public static void loggedIn() {
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
        SpUtils.putInt("REAL_FLAG", 1);
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", data("buddy/buddydetail", BuddydetailBean.class));
    }

    /** The static resources, loaded as the start of the app loads them. */
    public static void staticResources() {
        StaticResourceHolder.Companion.clear();
        StaticResourceLoader.loadStaticResources(holder -> { });
        waitFor(() -> StaticResourceHolder.Companion.requireInstance().getResources() != null);
    }

    public static <T> T data(String path, Class<T> type) {
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data/" + path + ".json")), StandardCharsets.UTF_8);
            return new Gson().fromJson(json, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row of a list at position, once the list shows it. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return row(list, position);
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }
}
