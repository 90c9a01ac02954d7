/*
 * Checks the profile screen. The recommend code and phone are shown, and the avatar can be
 * replaced by picking a gallery image, which triggers an image upload. The QR code row opens
 * MyQrCodeActivity showing the name and code.
 */
package com.galbevo.xflm.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {
    @Test
    public void theProfileIsShownTheAvatarChangedAndTheQrCodeOpened() throws Exception {
        backend();
        loggedIn();
        PersonalDataActivity profile = start(PersonalDataActivity.class);
        assertEquals("B10086", text(profile, R.id.tvRecommendCode));
        assertEquals("13700000001", text(profile, R.id.tvRecommendPhone));

        // Storage permission is granted before the avatar row is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        click(profile.findViewById(R.id.rlHead));
        click(profile.pictureSelectorHelper.findViewById(R.id.btn_gallery));
        Intent pick = waitForStarted();
        // A real 20x20 JPEG is written to the cache directory so the returned Uri points to a
        // decodable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK for the recorded pick intent with the file's Uri, as if this image had
        // been chosen.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> lastRequest("upload/file/image") != null);
        // The upload body must name the avatar field.
        assertEquals(true, lastRequest("upload/file/image").contains("buddyAvatarImg"));

        click(profile.findViewById(R.id.hcQrCode));
        Intent qr = waitForStarted();
        assertEquals(MyQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        MyQrCodeActivity code = start(MyQrCodeActivity.class, qr);
        // The name and code are joined by two spaces.
        assertEquals("张三  B10086", text(code, R.id.tvName));
    }
}
