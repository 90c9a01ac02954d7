/*
 * Tests changing the login password. Setup opens ModifyPwdActivity from the settings row and fills
 * the old password and a new one. Each test then types only the confirmation: a match submits,
 * starts MainActivity and clears the login, while a mismatch shows a toast and sends nothing.
 */
package com.galbevo.xflm.ui.my;

import android.widget.EditText;

import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {
    private ModifyPwdActivity modify;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        SecuritySettingActivity settings = start(SecuritySettingActivity.class);
        click(settings.findViewById(R.id.rlChangePwd));
        // The intent recorded by the settings click is started by hand to get the password screen.
        modify = start(ModifyPwdActivity.class, waitForStarted());
        ((EditText) modify.findViewById(R.id.etOldPwd)).setText("secret1");
        ((EditText) modify.findViewById(R.id.etNewPwd)).setText("secret2");
    }

    @Test
    public void theNewPasswordIsSavedAndTheUserLogsInAgain() {
        ((EditText) modify.findViewById(R.id.etNewPwdTwice)).setText("secret2");
        click(modify.findViewById(R.id.btnSubmit));
        // A successful change starts MainActivity, and the checks that follow assume the request
        // was already sent by then.
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(lastRequest("user/updatepwd").contains("\"newPassword\":\"secret2\""));
        assertFalse(SpUtils.isLogin());
    }

    @Test
    public void bothNewPasswordsMustMatch() {
        ((EditText) modify.findViewById(R.id.etNewPwdTwice)).setText("secret3");
        click(modify.findViewById(R.id.btnSubmit));
        // secret2 against secret3 fails the comparison before any request, so only the toast
        // appears.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("user/updatepwd", ""));
    }
}
