// Stand-in for JsBridge 1.0.4 (not served): hands the page's yy:// URLs to its BridgeWebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Unlike the library's client, it does not inject the bridge script when a page finishes loading.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (url.startsWith("yy://return/")) webView.handlerReturnData(url);
        else if (url.startsWith("yy://")) webView.flushMessageQueue();
        else return false;
        return true;
    }
}
