/*
 * Walks the password reset from the login screen. The forgot-password link starts
 * ForgetPwdActivity. Entering a phone and tapping the code button makes the backend confirm with a
 * toast. After the code and a new password are filled in, confirming finishes the screen with a
 * success toast and sends the new password in user/resetloginpwd.
 */
package com.galbevo.xflm.ui.login;

import android.content.Intent;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Test
    public void theLoginScreenLeadsToANewPasswordAfterAnSmsCode() {
        backend();
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_forget_password));
        Intent intent = waitForStarted();
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPwdActivity reset = start(ForgetPwdActivity.class, intent);
        reset.etPhone.setText("13812345678");
        click(reset.tvCode);
        // The code request is answered asynchronously, so the toast is polled until its text
        // matches.
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        reset.etCode.setText("654321");
        reset.etPwd.setText("newpass1");
        click(reset.findViewById(R.id.bt_sure));
        // The screen finishes only after the reset request succeeds, so waiting for isFinishing
        // also waits for that request.
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(lastRequest("user/resetloginpwd").contains("\"password\":\"newpass1\""));
    }
}
