/*
 * Tests sending a message to the boss on a logged-in session. Typed text updates a character
 * counter. A submit with content sends it in app/advise, finishes the screen and shows a toast. A
 * submit with no content is refused with a toast and no request.
 */
package com.galbevo.xflm.ui.main;

import android.widget.EditText;
import android.widget.TextView;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BossMsgActivityTest {
    private BossMsgActivity boss;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        boss = start(BossMsgActivity.class);
    }

    @Test
    public void aMessageReachesTheBoss() {
        ((EditText) boss.findViewById(R.id.etContent)).setText("希望增加月度团队排行");
        // The counter shows the typed length against a limit of 200. The message is ten characters
        // long, so it reads 10/200.
        assertEquals("10/200", ((TextView) boss.findViewById(R.id.tvWord)).getText().toString());
        click(boss.findViewById(R.id.btnSubmit));
        waitFor(boss::isFinishing);
        assertTrue(lastRequest("app/advise").contains("\"content\":\"希望增加月度团队排行\""));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        // The empty-content check runs before any request, so the toast is read without waiting.
        click(boss.findViewById(R.id.btnSubmit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("app/advise", ""));
    }
}
