/*
 * Walks account cancellation from the security settings row to the success view. Submit starts
 * disabled, ticking the agreement checkbox is expected to enable it, and confirming in the tip
 * popup sends cancelBuddyInfo and leaves the user logged out.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;
import android.widget.CheckBox;

import com.galbevo.xflm.R;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {
    @Test
    public void theAccountIsDeletedOnceTheTermsAreAcceptedAndConfirmed() {
        backend();
        loggedIn();
        SecuritySettingActivity settings = start(SecuritySettingActivity.class);
        click(settings.findViewById(R.id.rlCancelAccount));
        // The intent recorded by the settings click is started by hand to obtain the cancel
        // screen.
        CancelAccountActivity cancel = start(CancelAccountActivity.class, waitForStarted());
        assertFalse(cancel.findViewById(R.id.tvSubmit).isEnabled());
        ((CheckBox) cancel.findViewById(R.id.cvAgreeCancel)).setChecked(true);
        click(cancel.findViewById(R.id.tvSubmit));
        // Submitting only opens the confirmation popup; the request goes out after its ll_sure
        // button is clicked.
        click(cancel.getTipPopup().findViewById(R.id.ll_sure));
        // The success view appears only after the reply, so the request and logout checks must
        // follow this wait.
        waitFor(() -> cancel.findViewById(R.id.llSuccessView).getVisibility() == View.VISIBLE);
        assertNotNull(lastRequest("user/cancelBuddyInfo"));
        assertFalse(SpUtils.isLogin());
    }
}
