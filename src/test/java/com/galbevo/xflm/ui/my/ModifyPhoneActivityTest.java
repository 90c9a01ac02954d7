/*
 * Follows a login phone change end to end. The flow goes from the settings row through the
 * password check to ModifyPhoneActivity. There the new number is entered, an SMS code requested
 * for it, the code typed and the form submitted. The test checks the user/mobile and
 * updateloginname bodies, the return to MainActivity and the cleared login.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;
import android.widget.EditText;

import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;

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
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {
    @Test
    public void theLoginPhoneIsChangedAfterThePasswordAndAnSmsCode() {
        backend();
        loggedIn();
        SecuritySettingActivity settings = start(SecuritySettingActivity.class);
        click(settings.findViewById(R.id.rlChangePhone));
        VerifyLoginPwdActivity verify = start(VerifyLoginPwdActivity.class, waitForStarted());
        ((EditText) verify.findViewById(R.id.etPwd)).setText("secret1");
        click(verify.findViewById(R.id.btNext));
        Intent next = waitForStarted();
        // The intent started after the password check must target ModifyPhoneActivity.
        assertEquals(ModifyPhoneActivity.class.getName(), next.getComponent().getClassName());

        ModifyPhoneActivity phone = start(ModifyPhoneActivity.class, next);
        ((EditText) phone.findViewById(R.id.etNewPhone)).setText("13711112222");
        click(phone.findViewById(R.id.tvCode));
        // The code request is sent asynchronously, so the test waits for it before checking that
        // its loginName is the new number.
        waitFor(() -> lastRequest("user/mobile") != null);
        assertTrue(lastRequest("user/mobile").contains("\"loginName\":\"13711112222\""));
        ((EditText) phone.findViewById(R.id.etCode)).setText("135790");
        click(phone.findViewById(R.id.btnSubmit));
        // Submitting starts MainActivity; by then the updateloginname request has gone out with
        // the new number and the login state is cleared.
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(lastRequest("user/updateloginname").contains("\"newLoginName\":\"13711112222\""));
        assertFalse(SpUtils.isLogin());
    }
}
