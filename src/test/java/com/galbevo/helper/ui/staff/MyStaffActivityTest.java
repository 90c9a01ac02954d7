/*
 * Robolectric tests of the leader's staff screens: the staff list and each member's charts,
 * machine authorization through a popup, and opening an account for a new staff member. Each test
 * checks both the screen text and the request the action sends.
 */
package com.galbevo.helper.ui.staff;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;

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
public class MyStaffActivityTest {

    @Test
    public void theLeaderOpensAStaffMembersCharts() {
        click(StaffSession.leader().findViewById(R.id.llMyStaff));
        MyStaffActivity myStaff = start(MyStaffActivity.class, waitForStarted());
        TextView total = myStaff.findViewById(R.id.tvTotal);
        // The total label is awaited before a row is tapped, so that row 0 exists.
        waitFor(() -> "员工总数:2".equals(total.getText().toString()));
        RecyclerView rows = myStaff.findViewById(R.id.rvList);
        click(rows.getChildAt(0));
        StaffDetailChartActivity charts = start(StaffDetailChartActivity.class, waitForStarted());
        assertEquals("李明 100001", ((TextView) charts.findViewById(R.id.tvName)).getText().toString());
        TextView tradeTotal = charts.findViewById(R.id.tvTotal);
        // The chart total appears only after the trade-ratio request returns; that request must
        // name the tapped member's empNo.
        waitFor(() -> "总交易52300.00元".equals(tradeTotal.getText().toString()));
        assertTrue(lastRequest("emp/empPartnerTradeRatio").contains("\"empNo\":\"100001\""));
    }

    @Test
    public void theLeaderAuthorizesAStaffMemberForTheMachines() {
        click(StaffSession.leader().findViewById(R.id.llMyStaff));
        click(start(MyStaffActivity.class, waitForStarted()).findViewById(R.id.rlAuth));
        AuthStaffActivity auth = start(AuthStaffActivity.class, waitForStarted());
        // The screen shows its no-authorized-staff area before the add action is used.
        waitFor(() -> auth.findViewById(R.id.llNoAuthStaff).isShown());
        click(auth.findViewById(R.id.tvAuthStaff));
        EditText empNo = popupView(R.id.etEmpNo);
        // The five-digit number is rejected with a toast, and the later null check shows that no
        // request is needed at this point.
        empNo.setText("10002");
        click(popupView(R.id.tvAuthStaff));
        assertEquals("服务商编号不正确", ShadowToast.getTextOfLatestToast());
        // The same popup field is reused with a six-digit number, which passes the check.
        empNo.setText("100002");
        click(popupView(R.id.tvAuthStaff));
        waitFor(() -> lastRequest("emp/snAuthEmp") != null);
        assertTrue(lastRequest("emp/snAuthEmp").contains("\"empNo\":\"100002\""));
        // Authorization is sent with type 0.
        assertTrue(lastRequest("emp/snAuthEmp").contains("\"type\":0"));
    }

    @Test
    public void theLeaderOpensAnAccountForANewStaffMember() {
        StaffSession.leader();
        // The screen is reached through its router path, and waitForStarted then captures the
        // launch.
        ARouter.getInstance().build("/helper/openStaff").navigation();
        OpenStaffActivity open = start(OpenStaffActivity.class, waitForStarted());
        // Submitting with empty fields stops at the name check, which is the first toast.
        click(open.findViewById(R.id.tvSubmit));
        assertEquals("请输入员工姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) open.findViewById(R.id.etName)).setText("周洁");
        ((EditText) open.findViewById(R.id.etPhone)).setText("13900002222");
        click(open.findViewById(R.id.tvSubmit));
        // The screen finishes after a successful submit, so the request is read only after
        // finishing.
        waitFor(open::isFinishing);
        assertTrue(lastRequest("emp/addEmpInfo").contains("\"empName\":\"周洁\""));
        assertTrue(lastRequest("emp/addEmpInfo").contains("\"loginName\":\"13900002222\""));
    }
}
