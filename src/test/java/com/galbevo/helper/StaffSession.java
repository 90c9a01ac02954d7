package com.galbevo.helper;

import com.galbevo.helper.ui.staff.HelperMainActivity;

import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;

/** A staff member (userType 2) logged in, without the gesture lock, on the staff dashboard. */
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
}
