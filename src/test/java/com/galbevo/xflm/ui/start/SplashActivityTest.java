/*
 * Tests the splash screen's routing. setUp keeps the fake backend in a field so tests can set the
 * version-check answer before starting the screen. Without stored consent a privacy dialog shows;
 * accepting stores it and goes to login, refusing ends the screen. With consent, a version check
 * may show a forced or optional update dialog, or lead on to login or, with a token, to the main
 * screen. assertOpens compares the target class of a started intent.
 */
package com.galbevo.xflm.ui.start;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.misc.SpUtils;
import backend.Backend;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void consentIsAskedOnceAndTheStartGoesOnToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.privacyDialog.isShowing());
        Spanned text = (Spanned) splash.privacyDialog.getContentTextView().getText();
        // The consent text holds exactly two clickable links.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        click(splash.privacyDialog.findViewById(R.id.ll_sure));
        // Agreement is stored before login is started.
        assertTrue(SpUtils.getBoolean("PRIVACY_AGREE", false));
        Intent login = waitForStarted();
        assertOpens(LoginActivity.class, login);
        assertTrue(start(LoginActivity.class, login).findViewById(R.id.bt_login).isShown());

        // Once consent is stored, a new splash creates no privacy dialog, so the field stays null.
        assertNull(start(SplashActivity.class).privacyDialog);
    }

    @Test
    public void refusingConsentEndsTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        click(splash.privacyDialog.findViewById(R.id.ll_cancel));
        assertTrue(splash.isFinishing());
        // Refusing leaves consent unstored, so the dialog would show again next time.
        assertFalse(SpUtils.getBoolean("PRIVACY_AGREE", false));
    }

    @Test
    public void forcedUpdateOpensTheDownloadInABrowser() {
        // Stored consent skips the privacy dialog and goes straight to the version check.
        SpUtils.putBoolean("PRIVACY_AGREE", true);
        // updateStatus 2 is the forced update case.
        backend.answer("app/checkversion", "{\"code\":0,\"data\":{\"updateStatus\":2,\"version\":5,"
                + "\"title\":\"新版本\",\"updateContent\":\"修复\",\"downloadUrl\":\"https://download.example/5.apk\"}}");
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> splash.updateDialog.isShowing());

        click(splash.updateDialog.findViewById(R.id.tvUpdate));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download link opens in a browser through a view intent.
        assertEquals("https://download.example/5.apk", browser.getDataString());
    }

    @Test
    public void optionalUpdateShowsOnceADayPerVersion() {
        SpUtils.putBoolean("PRIVACY_AGREE", true);
        // updateStatus 1 is the optional update case.
        backend.answer("app/checkversion", "{\"code\":0,\"data\":{\"updateStatus\":1,\"version\":5,"
                + "\"downloadUrl\":\"https://download.example/5.apk\"}}");
        SplashActivity first = start(SplashActivity.class);
        waitFor(() -> first.updateDialog.isShowing());

        // A second start for the same version does not show the dialog again and goes on to login.
        SplashActivity second = start(SplashActivity.class);
        assertOpens(LoginActivity.class, waitForStarted());
        assertFalse(second.updateDialog.isShowing());
    }

    @Test
    public void aFailedUpdateCheckGoesOnToLogin() {
        SpUtils.putBoolean("PRIVACY_AGREE", true);
        // An error answer to the version check is not shown; the start goes on to login.
        backend.answer("app/checkversion", "{\"code\":500,\"msg\":\"服务异常\"}");
        SplashActivity splash = start(SplashActivity.class);
        assertOpens(LoginActivity.class, waitForStarted());
        assertFalse(splash.updateDialog.isShowing());
    }

    @Test
    public void aLoggedInAgentGoesOnToTheMainScreenWithThePushBody() {
        SpUtils.putBoolean("PRIVACY_AGREE", true);
        // A token together with USETYPE 1 sends the start to the main screen instead of login.
        SpUtils.saveToken("a1b2c3d4e5");
        SpUtils.putInt("USETYPE", 1);
        start(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("body", "{}"));
        Intent main = waitForStarted();
        assertOpens(MainActivity.class, main);
        // The body extra from the launching intent is passed unchanged to the main screen.
        assertEquals("{}", main.getStringExtra("body"));
    }
}
