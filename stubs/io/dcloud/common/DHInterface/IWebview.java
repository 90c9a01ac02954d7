// Plain stand-in for DCloud's runtime webview (not served): wraps an android.webkit.WebView, records the callbacks sent to the page
// and dispatches a page's plugin call (exec) to the feature registered under that name.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

public class IWebview implements IFrameView {
    /** Callbacks delivered to the page: {callbackId, message, status}. */
    public final List<Object[]> callbacks = new ArrayList<>();
    private final IApp app;
    private final WebView web;

    public IWebview(ICore core, Activity activity) {
        web = new WebView(activity);
        app = new IApp(core, activity, this);
    }

    public String exec(String feature, String action, String... args) {
        return app.core.features.get(feature).execute(this, action, args);
    }

    public Activity getActivity() {
        return app.activity;
    }

    public Context getContext() {
        return web.getContext();
    }

    public IFrameView obtainFrameView() {
        return this;
    }

    public IApp obtainApp() {
        return app;
    }

    public View obtainMainView() {
        return web;
    }

    public WebView obtainWebview() {
        return web;
    }

    public void onRootViewGlobalLayout(View root) {
    }
}
