/*
 * Robolectric tests for the camera-capable web page reached through ARouter at
 * /hclm/adaptCamaraWeb. The first test checks that the title and path extras reach the title bar
 * and the WebView, and that the page's __JSBridge__ object can close the activity. The second
 * drives an HTML file input through the WebChromeClient, the gallery popup and the image picker's
 * result, then checks the Uri handed back to the page. Each test navigates first and then starts
 * the activity from the intent that navigation fired.
 */
package com.galbevo.xflm.web;

import com.galbevo.xflm.AppTestSupport;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.xflm.R;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.nextStarted;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptWebActivityTest {
    @Test
    public void theCameraPageOpensAndClosesItselfThroughItsBridge() {
        String path = "https://h5.example/app-h5/loan.html";
        ARouter.getInstance().build("/hclm/adaptCamaraWeb").withString("path", path).withString("title", "贷款申请").navigation();
        AdaptWebActivity web = start(AdaptWebActivity.class, nextStarted());
        assertEquals("贷款申请", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        assertEquals(path, page.getLastLoadedUrl());
        ((AdaptWebFragment.JSInterface) page.getJavascriptInterface("__JSBridge__")).exit();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPictureFromTheAlbumReachesThePage() {
        // The permissions are granted before the chooser opens, so the flow does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/hclm/adaptCamaraWeb").withString("path", "https://h5.example/wimift/upload.html").navigation();
        AdaptWebActivity web = start(AdaptWebActivity.class, nextStarted());
        WebView view = web.findViewById(R.id.webview);
        // This is a one-slot holder because the lambda cannot assign a local variable; the page's
        // callback stores the chosen Uris in it.
        Uri[][] chosen = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, new ImageInput());
        // This gives ImageGridActivity the file path to return once it is set up below, so it must
        // run before the picker is built.
        ImageGridActivity.setResultPath(new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg").getPath());
        click(popupView(R.id.btn_gallery));
        ShadowActivity.IntentForResult album = shadowOf(web).getNextStartedActivityForResult();
        // The picker is built from the exact intent the web activity asked for. Its result is then
        // passed back by hand, because Robolectric does not deliver results between activities.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, album.intent).setup().get();
        shadowOf(web).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("content://com.galbevo.xflm.fileprovider/external/DCIM/p.jpg", chosen[0][0].toString());
    }

    /** The page's file input, which asks for an image. */
    static class ImageInput extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single file, so only chosen[0][0] is checked.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }
}
