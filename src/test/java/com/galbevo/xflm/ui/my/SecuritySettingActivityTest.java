package com.galbevo.xflm.ui.my;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingActivityTest {
    private SecuritySettingActivity settings;

    @Before
    public void setUp() {
        SpUtils.saveToken("a1b2c3d4e5");
        settings = start(SecuritySettingActivity.class);
    }

    @Test
    public void loggingOutEndsTheSession() {
        click(settings.findViewById(R.id.rlLogout));
        assertTrue(settings.logoutPopup.isShowing());
        click(settings.logoutPopup.findViewById(R.id.ll_sure));
        assertFalse(SpUtils.isLogin());
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheLogsOutAndDropsTheCachedData() {
        BaseApplication.getInstance().getServiceManager().put("BUDDY_DETAIL_KEY", "cached");
        click(settings.findViewById(R.id.rlClearCache));
        click(settings.cleanCachePopup.findViewById(R.id.ll_sure));
        assertFalse(SpUtils.isLogin());
        assertNull(BaseApplication.getInstance().getServiceManager().get("BUDDY_DETAIL_KEY"));
    }
}
