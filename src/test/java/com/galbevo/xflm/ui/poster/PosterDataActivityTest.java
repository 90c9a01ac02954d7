/*
 * Walks from the poster icon to the share screen and reads the QR code drawn on the poster to
 * check the invite link. The link's data parameter is AES-encrypted, with a key built from the
 * link's own timestamp parameter, so the test decrypts it to compare the plaintext. read turns the
 * bitmap into text with ZXing.
 */
package com.galbevo.xflm.ui.poster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galbevo.xflm.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.lib.main.adapter.PosterAdapter;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.staticResources;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PosterDataActivityTest {
    @Test
    public void aPosterIsSharedWithASignedInviteLinkInItsQrCode() throws Exception {
        backend();
        loggedIn();
        staticResources();
        PosterDataActivity posters = start(PosterDataActivity.class, openIcon(19, "海报素材"));
        assertEquals("招募海报", text(row(posters, R.id.rvTopList, 1), R.id.tv));
        RecyclerView list = posters.findViewById(R.id.rvList);
        // The poster list fills after its request returns; two items are needed before row 1 can
        // be tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(row(list, 1));
        Intent share = waitForStarted();
        // The tapped row's position travels to the share screen as mPosition.
        assertEquals(1, share.getIntExtra("mPosition", 0));

        SharePosterActivity poster = start(SharePosterActivity.class, share);
        PosterAdapter pages = (PosterAdapter) ((ViewPager2) poster.findViewById(R.id.vp2Poster)).getAdapter();
        assertEquals(2, pages.getItemCount());
        // The QR bitmap is generated asynchronously, so it is polled for.
        waitFor(() -> pages.getQrCode() != null);
        String link = read(pages.getQrCode());
        assertTrue(link.startsWith("https://h5.example/app-h5/invite/register.html?data="));
        // The data value lies between "data=" (5 characters) and "&timestamp="; it is URL-decoded
        // because Base64 text can hold characters that get percent-escaped.
        String data = URLDecoder.decode(link.substring(link.indexOf("data=") + 5, link.indexOf("&timestamp=")), "UTF-8");
        // The timestamp runs from after "&timestamp=" (11 characters) to the end, so it must be
        // the last parameter.
        String timestamp = link.substring(link.indexOf("&timestamp=") + 11);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key bytes are the timestamp followed by a fixed suffix; AES accepts them only if
        // their UTF-8 length is 16, 24 or 32. ECB mode takes no IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((timestamp + "<KEY>").getBytes("UTF-8"), "AES"));
        // The decrypted text is a form-encoded pair of the recommender and code fields.
        assertEquals("recommenderPhone=张三&code=B10086", new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8"));
        assertTrue(lastRequest("common/inviteStatisresources").contains("\"pageIndex\":1"));
    }

    /**
     * Copies the ARGB pixels row by row (stride equals width) into a luminance source, binarizes
     * it and decodes; decode throws when no QR code is found.
     */
    private static String read(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
