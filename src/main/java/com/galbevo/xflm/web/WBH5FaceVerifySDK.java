/*
 * Serves a WebView page's file request with the camera: recordVideoForApiBelow21 or
 * recordVideoForApi21 keeps the page's callback and starts a video capture, and the activity's
 * result goes to receiveH5FaceVerifyResult, which delivers the recorded Uri and clears both
 * callbacks. The pending callback lives in the one shared instance from getInstance between those
 * calls, so both must go to that instance.
 */
package com.galbevo.xflm.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** H5 face verification: a page's request for a video file is answered with a video recorded by the front camera. */
public class WBH5FaceVerifySDK {
    private static final int VIDEO_REQUEST = 0x11;
    private static WBH5FaceVerifySDK instance;
    private ValueCallback<Uri> callback;
    private ValueCallback<Uri[]> callbacks;

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) instance = new WBH5FaceVerifySDK();
        return instance;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadFile, String acceptType, Activity activity) {
        if (acceptType == null || !acceptType.startsWith("video/")) return false;
        callback = uploadFile;
        record(activity);
        return true;
    }

    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams params) {
        String[] types = params.getAcceptTypes();
        // An empty accept list or a non-video first type returns false, with no callback stored
        // and nothing launched.
        if (types.length == 0 || types[0] == null || !types[0].startsWith("video/")) return false;
        callbacks = filePathCallback;
        record(activity);
        return true;
    }

    private void record(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left for the caller to handle.
        if (requestCode != VIDEO_REQUEST) return false;
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // A cancelled or empty capture delivers null, which WebView takes as no file chosen; the
        // callback is answered either way.
        if (callbacks != null) callbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
        if (callback != null) callback.onReceiveValue(uri);
        // Clearing both keeps a later result from answering a request that is already done.
        callback = null;
        callbacks = null;
        return true;
    }
}
