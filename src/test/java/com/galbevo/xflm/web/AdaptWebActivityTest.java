package com.galbevo.xflm.web;

import com.galbevo.xflm.AppTestSupport;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.galbevo.xflm.AppTestSupport.nextStarted;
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
}
