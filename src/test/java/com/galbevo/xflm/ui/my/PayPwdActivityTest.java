/*
 * Tests the six-digit pay password keypad in three modes. Type 0 sets a new password entered
 * twice. Type 1 first checks the old password, then takes a new one twice. Type 2 comes from the
 * forgot-password path: login password, then an identity check, then a reset. Digits reach the
 * activity through onKeyClick, and each test ends when the screen finishes, then inspects the
 * request bodies.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayPwdActivityTest {
    @Before
    public void setUp() {
        backend();
        loggedIn();
    }

    /**
     * Turns each character into a key: c - '0' maps '1' to 1, so "135246" becomes keys 1, 3, 5, 2,
     * 4, 6. A non-digit character would give a value outside 0–9.
     */
    private static void type(PayPwdActivity pay, String digits) {
        for (char c : digits.toCharArray()) {
            pay.onKeyClick(c - '0');
        }
    }

    /** The screen as its route opens it: the settings' own entry navigates a hidden path (""). */
    private static PayPwdActivity open(int type) {
        // ARouter navigation records a start intent, which is then started by hand with the chosen
        // "type".
        ARouter.getInstance().build("/hclm/payPwd").withInt("type", type).navigation();
        return start(PayPwdActivity.class, waitForStarted());
    }

    @Test
    public void aNewPayPasswordIsEnteredTwiceAndSaved() {
        PayPwdActivity pay = open(0);
        type(pay, "135246");
        // After the first six digits, the tip asks for the password a second time.
        assertEquals("请再次输入6位数字支付密码", text(pay, R.id.tvTip));
        type(pay, "135246");
        waitFor(pay::isFinishing);
        assertTrue(lastRequest("user/setpaypwd").contains("\"payPwd2\":\"135246\""));
    }

    @Test
    public void theOldPayPasswordIsCheckedBeforeTheNewOneIsSaved() {
        PayPwdActivity pay = open(1);
        type(pay, "135246");
        // With type 1, the first six digits are the old password; once checkpaypwd replies, the
        // tip asks for a new one.
        waitFor(() -> text(pay, R.id.tvTip).equals("请重新设置6位数字支付密码"));
        type(pay, "864209");
        type(pay, "864209");
        waitFor(pay::isFinishing);
        assertTrue(lastRequest("user/checkpaypwd").contains("\"payPwd\":\"135246\""));
        assertTrue(lastRequest("user/updatepaypwd").contains("\"newPayPwd2\":\"864209\""));
    }

    @Test
    public void aForgottenPayPasswordIsResetAfterTheIdentityCheck() {
        SecuritySettingActivity settings = start(SecuritySettingActivity.class);
        click(settings.findViewById(R.id.rlForgetPayPwd));
        VerifyLoginPwdActivity verify = start(VerifyLoginPwdActivity.class, waitForStarted());
        ((EditText) verify.findViewById(R.id.etPwd)).setText("secret1");
        click(verify.findViewById(R.id.btNext));
        VerifyIdActivity identity = start(VerifyIdActivity.class, waitForStarted());
        ((EditText) identity.findViewById(R.id.etName)).setText("张伟");
        ((EditText) identity.findViewById(R.id.etPhone)).setText("13812345678");
        ((EditText) identity.findViewById(R.id.etIdNum)).setText("110101199003071234");
        ((EditText) identity.findViewById(R.id.etCode)).setText("112233");
        click(identity.findViewById(R.id.tv_commit));
        Intent next = waitForStarted();
        // The identity check passes type 2 to the pay password screen; 0 is only the fallback if
        // the extra is missing.
        assertEquals(2, next.getIntExtra("type", 0));

        PayPwdActivity pay = start(PayPwdActivity.class, next);
        type(pay, "975310");
        type(pay, "975310");
        waitFor(pay::isFinishing);
        String body = lastRequest("user/resetpaypwd");
        assertTrue(body.contains("\"payPwd\":\"975310\""));
        // The code typed on the identity screen is sent as vcode in checkbuddyinfo.
        assertTrue(lastRequest("user/checkbuddyinfo").contains("\"vcode\":\"112233\""));
    }
}
