package com.galbevo.xflm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.camerakit.CameraKitView;
import com.galbevo.xflm.entity.IconInfoBean;
import com.galbevo.xflm.ui.main.AllClassifyActivity;
import com.galbevo.xflm.ui.my.VerifyCameraActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the account screens share: a verified log-in, texts, list rows, cached data. */
public final class Screens {
    /** Logged in and verified, no gesture lock; the buddy detail cached and posted as the main screen does. */
    public static void loggedIn() {
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("BUDDY_NO", "B10086");
        SpUtils.putInt("REAL_FLAG", 1);
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
        BuddydetailBean detail = data("buddy/buddydetail", BuddydetailBean.class);
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", detail);
        EventBus.getDefault().postSticky(detail);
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

    /** Taps a photo box, takes a picture on the camera screen it opens and hands it back. */
    public static void takePhoto(Activity host, int photoViewId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(host.findViewById(photoViewId));
        Intent cameraIntent = waitForStarted();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraKitView.setCapturedImage(jpeg.toByteArray());
        VerifyCameraActivity camera = start(VerifyCameraActivity.class, cameraIntent);
        click(camera.findViewById(R.id.cw_take_photo));
        shadowOf(host).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
    }

    /** Taps a home icon of this type (on the all-apps screen) and gives the screen it opens. */
    public static Intent openIcon(int iconType, String name) {
        IconInfoBean icon = new IconInfoBean();
        icon.setIconType(iconType);
        icon.setIconName(name);
        ArrayList<IconInfoBean> icons = new ArrayList<>();
        icons.add(icon);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllClassifyActivity.class)
                .putExtra(AllClassifyActivity.Companion.getIconDataKey(), icons);
        AllClassifyActivity all = start(AllClassifyActivity.class, intent);
        click(row(all, R.id.rvList, 0));
        return waitForStarted();
    }
}
