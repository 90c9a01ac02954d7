/*
 * Tests the login screen with a form that setUp fills with a phone, a password and the agreement
 * box ticked. Each test changes one thing: remembering the password, a backend error code, or
 * unticking the agreement. It then checks what is stored, shown or started. backend.answer
 * replaces the response for one path so a test can force an error code.
 */
package com.galbevo.xflm.ui.login;

import android.content.Intent;

import com.galbevo.xflm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.misc.SpUtils;
import backend.Backend;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Backend backend;
    private LoginActivity login;

    @Before
    public void setUp() {
        backend = backend();
        login = start(LoginActivity.class);
        login.etPhone.setText("13812345678");
        login.etPassword.setText("secret1");
        login.cvAgree.setChecked(true);
    }

    @Test
    public void loggingInKeepsTheSessionAndOpensTheMainScreen() {
        login.cvRememberPassword.setChecked(true);
        click(login.btLogin);
        Intent main = waitForStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(lastRequest("user/login").contains("\"password\":\"secret1\""));
        // A successful login stores the token, buddy number and user type from the login response.
        assertEquals("a1b2c3d4e5", SpUtils.getAccessToken());
        assertEquals("B10086", SpUtils.getString("BUDDY_NO"));
        assertEquals(1, SpUtils.getInt("USETYPE", 0));

        LoginActivity next = start(LoginActivity.class);
        assertEquals("13812345678", next.etPhone.getText().toString());
        assertEquals("secret1", next.etPassword.getText().toString());
    }

    @Test
    public void anUnknownPhoneIsOfferedRegistration() {
        // Code 992002 leads to the registration dialog instead of a toast.
        backend.answer("user/login", "{\"code\":992002,\"msg\":\"用户不存在\"}");
        click(login.btLogin);
        waitFor(() -> login.registerDialog.isShowing());
        click(login.registerDialog.findViewById(com.galbevo.xflm.R.id.ll_sure));
        assertEquals(RegisterActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheRegistrationOffer() {
        backend.answer("user/login", "{\"code\":992002,\"msg\":\"用户不存在\"}");
        click(login.btLogin);
        waitFor(() -> login.registerDialog.isShowing());
        click(login.registerDialog.findViewById(com.galbevo.xflm.R.id.ll_cancel));
        assertFalse(login.registerDialog.isShowing());
    }

    @Test
    public void aServerErrorShowsItsMessage() {
        backend.answer("user/login", "{\"code\":300101,\"msg\":\"密码错误\"}");
        click(login.btLogin);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave no access token behind, so getAccessToken stays empty.
        assertEquals("", SpUtils.getAccessToken());
    }

    @Test
    public void theAgreementMustBeAcceptedFirst() {
        // Unticking the agreement is checked before any request is sent. The toast appears without
        // waiting, and requested reports that user/login was never called.
        login.cvAgree.setChecked(false);
        click(login.btLogin);
        assertEquals("需阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("user/login", ""));
    }
}
