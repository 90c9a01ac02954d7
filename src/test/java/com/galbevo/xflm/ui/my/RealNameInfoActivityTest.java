/*
 * Checks that the real-name row in security settings opens a screen showing the verified name, ID
 * number and card number.
 */
package com.galbevo.xflm.ui.my;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RealNameInfoActivityTest {
    @Test
    public void theVerifiedDataIsShown() {
        backend();
        loggedIn();
        SecuritySettingActivity settings = start(SecuritySettingActivity.class);
        click(settings.findViewById(R.id.rlRealName));
        // The intent recorded by the settings click is started by hand to get the info screen.
        RealNameInfoActivity info = start(RealNameInfoActivity.class, waitForStarted());
        assertEquals("张三", text(info, R.id.tvName));
        assertEquals("110101199001011234", text(info, R.id.tvIdNo));
        assertEquals("6222020200112233445", text(info, R.id.tvCardNo));
    }
}
