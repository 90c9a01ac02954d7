/*
 * Tests MainActivity and the ways it is reached. setUp stores a token, a login name and a
 * real-name flag of 1, and turns the gesture check off, so each test starts as a logged-in user.
 * The tests cover a push click, a push through a vendor channel, blocking tabs until real-name
 * verification, switching the launcher entry when the new-year flag is on, the home dashboard, and
 * requesting static resources again. showFlag builds a static-resources body whose only switch is
 * SHOW_FLAG.
 */
package com.galbevo.xflm.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.message.MessageMainActivity;
import com.galbevo.xflm.ui.push.UnmengPushActivity;
import com.galbevo.xflm.ui.start.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.support.StaticResourceHolder;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        backend();
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putString("LOGIN_NAME", "13812345678");
        SpUtils.putInt("REAL_FLAG", 1);
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
    }

    @Test
    public void aPushWithoutATargetOpensTheMessages() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The message has push_hook as its custom value and redirectType 2 with a title param. The
        // click should start the message screen, and then MainActivity, in that order, as the two
        // nextStarted calls check.
        PushAgent.getInstance(main).click(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject(
                "{\"custom\":\"push_hook\",\"extra\":{\"redirectType\":2,\"param\":\"{\\\"title\\\":\\\"通知\\\"}\"}}")));
        assertEquals(MessageMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aVendorChannelPushStartsTheAppWithItsBody() {
        // UnmengPushActivity must pass the body extra unchanged to SplashActivity and finish
        // itself.
        String body = "{\"redirectType\":2}";
        UnmengPushActivity push = start(UnmengPushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnmengPushActivity.class).putExtra("body", body));
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(body, splash.getStringExtra("body"));
        assertTrue(push.isFinishing());
    }

    @Test
    public void theIncomeAndPromoteTabsWaitForTheRealName() {
        // Both the stored flag and the buddy detail answer say the user is not verified. Tapping
        // the income tab then shows the tip dialog and keeps currentIndex at 0.
        SpUtils.putInt("REAL_FLAG", 0);
        backend().answer("buddy/buddydetail", "{\"code\":0,\"data\":{\"buddyName\":\"张三\",\"realFlag\":0}}");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.ll_income));
        assertTrue(main.tipDialog.isShowing());
        assertEquals(0, main.currentIndex);
    }

    @Test
    public void theNewYearThemeSwitchesTheLauncherEntryWhenLeaving() {
        // SHOW_FLAG 1 turns newYearEnabled on. The homekey reason on ACTION_CLOSE_SYSTEM_DIALOGS
        // stands for leaving the app. After the looper idles, the NewYearAlias entry is enabled
        // and SplashActivity is disabled.
        backend().answer("common/statisresources", "{\"code\":0,\"data\":" + showFlag("1") + "}");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.newYearEnabled);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        PackageManager pm = main.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(main, "com.galbevo.xflm.NewYearAlias")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(main, SplashActivity.class)));
    }

    @Test
    public void theHomeDashboardShowsTheBuddyAndTheTeamFigures() {
        MainActivity main = start(MainActivity.class);
        HomeFragment home = (HomeFragment) main.homeFragment;
        // Both home figures are filled from backend answers, so each is polled until it shows.
        waitFor(() -> "张三".equals(home.homeNameTv.getText().toString()));
        waitFor(() -> "25".equals(home.tvNewBusiness.getText().toString()));
    }

    @Test
    public void afterARestartTheStaticResourcesAreAskedForAgain() {
        // Puts a cached StaticResources with SHOW_FLAG 1 into the service manager, while the
        // backend answers 0. The test passes only if MainActivity fetches the resources again and
        // the new value replaces the cached one, leaving newYearEnabled off.
        BaseApplication.getInstance().getServiceManager().put("StaticResources", new Gson().fromJson(showFlag("1"), StaticResources.class));
        backend().answer("common/statisresources", "{\"code\":0,\"data\":" + showFlag("0") + "}");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> "0".equals(StaticResourceHolder.Companion.requireInstance().getShowFlag().getSvalue()));
        assertFalse(main.newYearEnabled);
    }

    /**
     * Every list is empty and switchList has a single SHOW_FLAG entry, so a test changes only this
     * value.
     */
    private static String showFlag(String value) {
        return "{\"protocolList\":[],\"actPicList\":[],\"cardRecUrlList\":[],\"explainList\":[],"
                + "\"switchList\":[{\"skey\":\"SHOW_FLAG\",\"svalue\":\"" + value + "\"}]}";
    }
}
