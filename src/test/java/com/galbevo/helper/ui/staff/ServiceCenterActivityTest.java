/*
 * Robolectric tests of the mine tab's service entries. The first opens the help list and a
 * question's detail, checking the two titles and the qType key in the request. The second logs out
 * through the security settings popup and expects the staff dashboard to be relaunched with "type"
 * 1 while the user is logged out.
 */
package com.galbevo.helper.ui.staff;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;

import app.util.misc.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {

    @Test
    public void theMineTabOpensTheHelpTopicsAndAnAnswer() {
        HelperMainActivity main = StaffSession.dashboard();
        click(main.findViewById(R.id.llMy));
        click(main.findViewById(R.id.rlServiceCenter));
        ServiceCenterActivity center = start(ServiceCenterActivity.class, waitForStarted());
        // The list view is checked for null first, because it may not be found until the content
        // has loaded.
        waitFor(() -> center.findViewById(R.id.rvProblemList) != null
                && ((RecyclerView) center.findViewById(R.id.rvProblemList)).getChildCount() == 2);
        // The titles the activity keeps must match the two rows shown.
        assertEquals(2, center.mQuestionTitles.size());
        assertTrue(lastRequest("app/answerlist").contains("\"qType\""));

        RecyclerView rows = center.findViewById(R.id.rvProblemList);
        click(rows.getChildAt(0));
        ProblemDetailActivity detail = start(ProblemDetailActivity.class, waitForStarted());
        // The detail shows the question of the tapped first row.
        assertEquals("如何修改登录密码？", ((TextView) detail.findViewById(R.id.tvQuestion)).getText().toString());
    }

    @Test
    public void loggingOutLeavesTheStaffApp() {
        HelperMainActivity main = StaffSession.dashboard();
        click(main.findViewById(R.id.llMy));
        click(main.findViewById(R.id.rlLogout));
        SecuritySettingActivity settings = start(SecuritySettingActivity.class, waitForStarted());
        click(settings.findViewById(R.id.rl_logout));
        // Logout happens only after the popup is confirmed.
        click(popupView(R.id.ll_sure));
        Intent staffMain = waitForStarted();
        assertEquals(HelperMainActivity.class.getName(), staffMain.getComponent().getClassName());
        // The relaunch carries type 1. With the default 0, a missing extra would fail this check.
        assertEquals(1, staffMain.getIntExtra("type", 0));
        // The stored login state is cleared by the logout.
        assertTrue(!SpUtils.isLogin());
    }
}
