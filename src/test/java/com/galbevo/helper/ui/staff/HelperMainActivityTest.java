/*
 * Robolectric tests of entry into the staff dashboard. The first logs in through LoginActivity
 * with a canned answer of user type 2 and checks the dashboard the app then opens. The second
 * starts from the splash with a stored token and user type, and expects the same dashboard.
 */
package com.galbevo.helper.ui.staff;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.helper.R;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelperMainActivityTest {

    @Test
    public void aStaffMemberLogsInToTheStaffDashboard() {
        // This answer supplies the token, buddy number, user type 2 and empNo 100001. The
        // dashboard checks below read these values back.
        backend().answer("user/login", "{\"code\":0,\"data\":{\"accessToken\":\"s1\",\"buddyNo\":\"B10086\","
                + "\"loginName\":\"13912345678\",\"realFlag\":1,\"userType\":2,\"authorizeFlag\":1,\"empNo\":\"100001\"}}");
        LoginActivity login = start(LoginActivity.class);
        login.etPhone.setText("13912345678");
        login.etPassword.setText("secret1");
        // The agreement box is checked so that login is not blocked before the request is sent.
        login.cvAgree.setChecked(true);
        click(login.btLogin);
        Intent main = waitForStarted();
        assertEquals(HelperMainActivity.class.getName(), main.getComponent().getClassName());

        HelperMainActivity staff = start(HelperMainActivity.class, main);
        TextView empInfo = staff.findViewById(R.id.tvEmpInfo);
        // The info line joins a provider name with the buddy number from the login answer.
        waitFor(() -> "星河服务商 B10086".equals(empInfo.getText().toString()));
        // The trade amount is awaited, and then the payment and new-merchant figures are read,
        // assuming they are set alongside it.
        waitFor(() -> "123,456.00".equals(((TextView) staff.findViewById(R.id.tvTradeAmt)).getText().toString()));
        assertEquals("23,456.00", ((TextView) staff.findViewById(R.id.tvPaymentAmt)).getText().toString());
        assertEquals("+12", ((TextView) staff.findViewById(R.id.tvTeamDevMerNum)).getText().toString());
        waitFor(() -> ((RecyclerView) staff.findViewById(R.id.rvIcon)).getAdapter().getItemCount() == 3);
        assertTrue(staff.findViewById(R.id.llTransfer).isShown());
        // The dashboard detail is requested for the empNo returned at login.
        assertTrue(lastRequest("emp/empdetail").contains("\"empNo\":\"100001\""));
    }

    @Test
    public void theSplashOpensTheStaffAppForAStaffMember() {
        // backend() is called even though its result is unused, so that the test's backend setup
        // is in place.
        backend();
        SpUtils.putBoolean("PRIVACY_AGREE", true);
        SpUtils.saveToken("s1");
        // User type 2, together with the stored privacy flag and token, leads the splash to the
        // staff dashboard.
        SpUtils.putInt("USETYPE", 2);
        start(SplashActivity.class);
        assertEquals(HelperMainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
