package com.galbevo.helper;

import android.app.Activity;

import com.galbevo.helper.ui.LeaderMainActivity;
import com.galbevo.helper.ui.staff.HelperMainActivity;
import com.galbevo.xflm.entity.IconInfoBean;


import app.home.ui.IconClickRouter;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;

/**
 * A staff member (userType 2) logged in on the staff dashboard, or a buddy (the staff's leader) on
 * the staff management screen that home icon 55 opens; both without the gesture lock.
 */
public final class StaffSession {
    public static HelperMainActivity dashboard() {
        backend();
        SpUtils.saveToken("s1");
        SpUtils.putString("EMP_NO", "100001");
        SpUtils.putInt("USETYPE", 2);
        SpUtils.putInt("AUDIT_FLAG", 1);
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
        return start(HelperMainActivity.class);
    }

    public static LeaderMainActivity leader() {
        backend();
        SpUtils.saveToken("b1");
        SpUtils.putInt("USETYPE", 1);
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
        IconInfoBean icon = new IconInfoBean();
        icon.setIconName("员工管理");
        icon.setIconType(55);
        IconClickRouter.Companion.route(icon, start(Activity.class));
        return start(LeaderMainActivity.class, waitForStarted());
    }

}
