/*
 * Robolectric tests of the real-name form. setUp resets the stored REAL_FLAG to 0, taps Next on
 * the screen before the form, and starts the form from the intent that tap launched, so every test
 * begins on an empty form. Tests fill the fields either with photos, whose recognised text the
 * form writes into them, or by typing. They pick a city through the wheel dialog in pickCity and
 * then check the request body, toast or result popup. pickCity relies on find, which locates the
 * dialog's views by the confirm button's text because the test has no ids for them.
 */
package com.galbevo.xflm.ui.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.misc.SpUtils;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.popupView;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyRealNameActivityTest {
    private VerifyRealNameActivity verify;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        // Starting at 0 lets the first test detect a finished submit by waiting for the flag to
        // turn 1.
        SpUtils.putInt("REAL_FLAG", 0);
        VerifyNameBeforeActivity before = start(VerifyNameBeforeActivity.class);
        // The form is started from the intent this tap launches, so the tap must come first.
        click(before.findViewById(R.id.btNext));
        verify = start(VerifyRealNameActivity.class, waitForStarted());
    }

    @Test
    public void theIdCardAndBankCardPhotosFillTheFormThatIsSubmittedWithTheCity() {
        takePhoto(verify, R.id.frontCertIdCardView);
        // Recognition answers arrive asynchronously, so the test polls until the name is filled;
        // by then the ID number must already be in its field.
        waitFor(() -> text(verify, R.id.etName).equals("张伟"));
        assertEquals("110101199003071234", text(verify, R.id.etIdNum));
        takePhoto(verify, R.id.settleFrontBankCardView);
        waitFor(() -> text(verify, R.id.etBankNum).equals("6222020200112233445"));

        pickCity();
        assertEquals("北京市", text(verify, R.id.etAddress));

        click(verify.findViewById(R.id.tvNext));
        // Only a successful submit sets the flag to 1, so waiting for it orders the request checks
        // after the submit.
        waitFor(() -> SpUtils.getInt("REAL_FLAG", 0) == 1);
        String body = lastRequest("auth/realname");
        assertTrue(body.contains("\"idcard\":\"110101199003071234\""));
        // The front image URL in the body comes from the upload answer, so the upload must finish
        // before the submit is built.
        assertTrue(body.contains("\"idcardFrontUrl\":\"https://img.example/upload/2024/06/5f3a9c.jpg\""));
        assertTrue(body.contains("\"businessCity\":\"北京市\""));
        assertTrue(lastRequest("upload/file/image").contains("settleFrontBankCard"));
    }

    @Test
    public void aCityMustBeChosen() {
        ((TextView) verify.findViewById(R.id.etName)).setText("张伟");
        ((TextView) verify.findViewById(R.id.etIdNum)).setText("110101199003071234");
        ((TextView) verify.findViewById(R.id.etBankNum)).setText("6222020200112233445");
        click(verify.findViewById(R.id.tvNext));
        // With every field but the city filled, only the missing city can cause this toast.
        assertEquals("未选择城市", ShadowToast.getTextOfLatestToast());
        // No realname request may go out when the form is refused.
        assertFalse(requested("auth/realname", ""));
    }

    @Test
    public void theResultOfASubmitShowsAndItsOkClosesTheForm() {
        ((TextView) verify.findViewById(R.id.etName)).setText("张伟");
        ((TextView) verify.findViewById(R.id.etIdNum)).setText("110101199003071234");
        ((TextView) verify.findViewById(R.id.etBankNum)).setText("6222020200112233445");
        pickCity();
        click(verify.findViewById(R.id.tvNext));
        // The submit answer is shown in a popup whose title carries the result text.
        assertEquals("认证成功", ((TextView) popupView(R.id.tvTitle)).getText().toString());
        click(popupView(R.id.btnOk));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aPhotoCanBeChosenFromTheGallery() {
        // Granting the camera permission up front lets the tap open the camera screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(verify.findViewById(R.id.settleFrontBankCardView));
        VerifyCameraActivity camera = start(VerifyCameraActivity.class, waitForStarted());
        click(camera.findViewById(R.id.tvSelectPhoto));
        // Choosing from the gallery launches a pick intent instead of taking a photo.
        assertEquals(Intent.ACTION_PICK, waitForStarted().getAction());
    }

    /**
     * Opens the city picker, waits for the city list request and for the wheels to fill, then
     * confirms with the first entry of each wheel.
     */
    private void pickCity() {
        click(verify.findViewById(R.id.etAddress));
        waitFor(() -> lastRequest("common/city") != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels are found by layout: two parents up from the confirm button, the child at
        // index 1 holds the wheel pickers.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) find(picker.getWindow().getDecorView(), "确定").getParent().getParent()).getChildAt(1);
        // The second wheel shows the expected city only once the city answer has loaded into it,
        // so confirming earlier would pick nothing.
        waitFor(() -> "北京市".equals(((NumberPicker) wheels.getChildAt(1)).getDisplayedValues()[0]));
        click(find(picker.getWindow().getDecorView(), "确定"));
    }

    /**
     * Depth-first, pre-order search for the first TextView whose whole text equals the argument;
     * returns null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
