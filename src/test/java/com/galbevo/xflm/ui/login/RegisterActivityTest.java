/*
 * Tests registration after setUp has asked for an SMS code. setUp enters a phone and taps the code
 * button, then waits until the button's label starts its resend countdown. It then fills the code,
 * password and agreement. The first test sends the form and expects the screen to finish with the
 * code in user/register. The second forces code 300115 and expects the error in tvTip with the
 * screen still open.
 */
package com.galbevo.xflm.ui.login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private Backend backend;
    private RegisterActivity register;

    @Before
    public void setUp() {
        backend = backend();
        register = start(RegisterActivity.class);
        register.etPhone.setText("13812345678");
        click(register.tvCode);
        // The countdown label appears only after user/mobile has been answered, so this wait
        // orders the code request before each test's checks.
        waitFor(() -> register.tvCode.getText().toString().startsWith("重新发送("));
        register.etCode.setText("123456");
        register.etPwd.setText("secret1");
        register.cvAgree.setChecked(true);
    }

    @Test
    public void registeringAsksForACodeThenCreatesTheAccount() {
        assertTrue(lastRequest("user/mobile").contains("\"loginName\":\"13812345678\""));
        // The code button stays unclickable while the countdown runs.
        assertFalse(register.tvCode.isClickable());
        click(register.btRegister);
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lastRequest("user/register").contains("\"verifyCode\":\"123456\""));
    }

    @Test
    public void aWrongCodeIsShownOnTheForm() {
        backend.answer("user/register", "{\"code\":300115,\"msg\":\"验证码错误\"}");
        click(register.btRegister);
        waitFor(() -> "验证码错误".equals(register.tvTip.getText().toString()));
        // A rejected code keeps the form open, so the user can correct it.
        assertFalse(register.isFinishing());
    }
}
