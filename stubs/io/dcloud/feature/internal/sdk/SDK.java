// Plain stand-in for DCloud's runtime SDK (not served): each app or webview is a plain WebView loading its URL; the features
// are the <feature name=".." value="class"/> entries of assets/data/dcloud_properties.xml.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.JSONUtil;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds one static core that initSDK must set before any other call. open reports state -1 to the
 * listener at once, then posts the URL load to the main thread, so the 0, 3 and 1 callbacks arrive
 * later.
 */
public class SDK {
    private static ICore core;

    public enum IntegratedMode { WEBAPP, WEBVIEW }

    public static void initSDK(ICore c) {
        core = c;
    }

    public static void requestAllFeature() {
        try (InputStream in = core.activity.getAssets().open("data/dcloud_properties.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG || !"feature".equals(p.getName())) continue;
                String name = p.getAttributeValue(null, "name");
                IFeature f = (IFeature) Class.forName(p.getAttributeValue(null, "value")).getDeclaredConstructor().newInstance();
                f.init(null, name);
                core.features.put(name, f);
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The appBasePath and args parameters are ignored. The page loaded is always
     * JSONUtil.launch_path, not the app found under appBasePath.
     */
    public static IApp startWebApp(Activity a, String appBasePath, String args, IWebviewStateListener l, IOnCreateSplashView splash) {
        return open(a, JSONUtil.launch_path, l, splash).obtainApp();
    }

    public static IWebview createWebview(Activity a, String url, String appId, IWebviewStateListener l) {
        return open(a, url, l, null);
    }

    public static void attach(ViewGroup root, IWebview w) {
        root.addView(w.obtainFrameView().obtainMainView());
    }

    private static IWebview open(Activity a, String url, IWebviewStateListener l, IOnCreateSplashView splash) {
        IWebview w = new IWebview(core, a);
        WebView v = w.obtainWebview();
        v.getSettings().setJavaScriptEnabled(true);
        v.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String u, Bitmap icon) {
                l.onCallBack(0, null);
            }

            @Override
            public void onPageFinished(WebView view, String u) {
                l.onCallBack(1, null);
                if (splash != null) splash.onCloseSplash();
            }
        });
        v.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                l.onCallBack(3, progress);
            }
        });
        if (splash != null) splash.onCreateSplash(a);
        l.onCallBack(-1, w);
        new Handler(Looper.getMainLooper()).post(() -> v.loadUrl(url));
        return w;
    }
}
