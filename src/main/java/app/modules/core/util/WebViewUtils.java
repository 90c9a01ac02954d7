package app.modules.core.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets a WebView up for a page of HTML from the backend: scripts on, the page fitted to the width. */
public enum WebViewUtils {
    DEFAULT;

    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
