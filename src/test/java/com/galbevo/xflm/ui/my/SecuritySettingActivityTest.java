/*
 * Tests the two security setting actions that end the session. Logging out through the popup
 * clears the login and starts MainActivity; an open main screen, given that intent, starts
 * LoginActivity and both screens finish. Clearing the cache through its popup also logs out and
 * removes a value from the service manager.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingActivityTest {
    private SecuritySettingActivity settings;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        settings = start(SecuritySettingActivity.class);
    }

    @Test
    public void loggingOutEndsOnTheLogIn() {
        // A MainActivity is set up, paused and stopped so it sits in the background when settings
        // logs out.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        click(settings.findViewById(R.id.rlLogout));
        // The logout row only shows a popup; nothing changes until its ll_sure is clicked.
        assertTrue(settings.logoutPopup.isShowing());
        click(settings.logoutPopup.findViewById(R.id.ll_sure));
        assertFalse(SpUtils.isLogin());
        Intent home = waitForStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is singleTask: the open main screen gets the intent and comes to the front.
        main.newIntent(home).restart().resume();
        // Handling that intent makes the main screen start LoginActivity and finish; settings must
        // be finishing as well.
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearingTheCacheLogsOutAndDropsTheCachedData() {
        // A value is stored under BUDDY_DETAIL_KEY first so that clearing the cache can be seen to
        // remove it.
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", "cached");
        click(settings.findViewById(R.id.rlClearCache));
        click(settings.cleanCachePopup.findViewById(R.id.ll_sure));
        assertFalse(SpUtils.isLogin());
        assertNull(BaseApplication.getInstance().getServiceManager().get("BUDDY_DETAIL_KEY"));
    }
}
