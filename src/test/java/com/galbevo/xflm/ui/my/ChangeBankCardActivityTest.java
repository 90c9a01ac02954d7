/*
 * Tests changing the settlement bank card. Setup passes the login password check started with
 * "type" 0, asserts that checkpwd carried the typed password, and opens ChangeBankCardActivity
 * from the intent that check started. The main test photographs the card, waits for the recognised
 * number, requests an SMS code and submits, then checks the upsettlebankno body and the success
 * toast. The second test types a number by hand without a photo and expects a rejection before any
 * request.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;
import android.widget.EditText;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.takePhoto;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeBankCardActivityTest {
    private ChangeBankCardActivity change;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        // The "type" extra is set directly here; the intent that btNext then starts is the one
        // that opens ChangeBankCardActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyLoginPwdActivity.class).putExtra("type", 0);
        VerifyLoginPwdActivity verify = start(VerifyLoginPwdActivity.class, intent);
        ((EditText) verify.findViewById(R.id.etPwd)).setText("secret1");
        click(verify.findViewById(R.id.btNext));
        Intent next = waitForStarted();
        assertTrue(lastRequest("user/checkpwd").contains("\"password\":\"secret1\""));
        change = start(ChangeBankCardActivity.class, next);
    }

    @Test
    public void theNewCardIsPhotographedConfirmedBySmsAndSaved() {
        takePhoto(change, R.id.settleFrontBankCardView);
        // The number field is filled from the photo, and the test waits for the exact number that
        // must later appear in the request.
        waitFor(() -> text(change, R.id.etBankNum).equals("6222020200112233445"));
        click(change.findViewById(R.id.tvCode));
        // Waiting for the success toast ensures the code request has finished before a code is
        // typed.
        waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.etCode)).setText("246810");
        click(change.findViewById(R.id.btSubmit));
        waitFor(change::isFinishing);
        String body = lastRequest("auth/upsettlebankno");
        assertTrue(body.contains("\"settleAccountNo\":\"6222020200112233445\""));
        assertTrue(body.contains("\"verifyCode\":\"246810\""));
        assertEquals("变更银行卡成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoOfTheCardIsRequired() {
        ((EditText) change.findViewById(R.id.etBankNum)).setText("6222020200112233445");
        click(change.findViewById(R.id.btSubmit));
        assertEquals("请上传银行卡图片", ShadowToast.getTextOfLatestToast());
        // A false result shows the missing photo stopped the submit before anything was sent to
        // upsettlebankno.
        assertFalse(requested("auth/upsettlebankno", ""));
    }
}
