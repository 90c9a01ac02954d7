/*
 * A WebView on the JS-bridge base view that sets its settings when built and reports scroll and
 * load progress to optional listeners. It hands downloads to an outside app and answers the page's
 * file inputs with native pickers. A file request stores the page's callback in fileCallback (the
 * older single-URI form) or multiFileCallback (the onShowFileChooser array form) and opens an
 * image or video picker. The request ends either in deliverUri, with a content URI from the app's
 * FileProvider, or in cancelCallbacks, with null. Each callback is cleared after use, so it is
 * answered at most once.
 */
package com.galbevo.xflm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.config.image.PickerImageLoader;
import app.popup.GlideImageLoader;
import app.popup.ImagePickPopup;
import app.core.base.util.VersionUtils;
import app.util.misc.FileUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.luck.picture.lib.config.PictureMimeType;

public class MyWebView extends BridgeWebView {

    /**
     * Optional; while null, scroll changes are not forwarded.
     */
    private ScrollChangedCallback scrollChangedCallback;

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    /**
     * Only the XML constructor exists, and every setting and client is applied through
     * initWebView.
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public void setOnScrollChangedCallback(final ScrollChangedCallback onScrollChangedCallback) {
        this.scrollChangedCallback = onScrollChangedCallback;
    }

    public static interface ScrollChangedCallback {
        public void onScroll(int l, int t, int oldl, int oldt);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwards the raw positions after the base class handles the scroll, e.g. t=300 and
        // oldt=250 after a 50-pixel scroll down.
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);

            // The file is not saved in the app. The URL is opened with ACTION_VIEW in whichever
            // app handles it, and context must be an Activity for the cast.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity) context).startActivity(intent);
        }
    }

    private class ChromeClient extends WebChromeClient {
        public ChromeClient() {
            super();
        }

        /**
         * The three openFileChooser overloads serve older WebViews that call these methods by
         * name. All of them ignore the accept type and open the image picker.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;
            showImagePicker();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            fileCallback = valueCallback;
            showImagePicker();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            fileCallback = valueCallback;
            showImagePicker();
        }

        /**
         * Only the first accept type is checked: an image type opens the image picker, a video
         * type opens the video picker, and anything else is cancelled at once. Returning true
         * tells the WebView that this class will answer filePathCallback.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            multiFileCallback = filePathCallback;

            //只允许选择 网址输入域允许的文件类型
            if (fileChooserParams.getAcceptTypes()[0].contains("image")) {
                showImagePicker();
            } else if (fileChooserParams.getAcceptTypes()[0].contains("video")) {
                showVideoPicker();
            } else {
                cancelCallbacks();
            }

            return true;
        }

        public void onProgressChanged(WebView view, int progress) {
            if (progressListener != null) {
                progressListener.onProgressChanged(progress);
            }
        }

        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to every origin without a prompt; false means the grant is not
            // remembered.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    /**
     * Set by initWebView; used to build the popup, the video selector and FileProvider URIs.
     */
    private Context context;

    private ProgressListener progressListener;

    private ImagePickPopup picker;

    /**
     * Pending callback from the single-URI chooser path; null when no request is open.
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * Pending callback from onShowFileChooser; deliverUri checks it before fileCallback.
     */
    private ValueCallback<Uri[]> multiFileCallback;

    private void initWebView(Context context) {
        this.context = context;

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        //不启用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用 DOM 存储 API
        settings.setDomStorageEnabled(true);
        //启用了 Android WebView API，该 API 可使WebView 加载 content:// url 加载的内容
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        // The mixed-content setting needs Lollipop or later, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //运行网页中除https以外有来自http的链接
            settings.setMixedContentMode(0);
        }
        // Appends " ?hclm_android=v_" and the app's version name to the default user agent, so
        // pages can tell they run inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + " ?hclm_android=v_" + VersionUtils.getVersionName());

        //设置 DownloadListener
        setDownloadListener(new DownloadHandler());
        //设置 WebChromeClient
        setWebChromeClient(new ChromeClient());
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void showImagePicker() {

        // 配置图片选择器
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Sets the shared ImagePicker singleton to one photo, camera on and no crop before the
        // popup opens it.
        imagePicker.setImageLoader(new PickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);

        picker = new ImagePickPopup(context);
        // The popup passes its activity result here, and handleActivityResult routes it by request
        // code.
        picker.setResultCallback((requestCode, resultCode, intent) -> {
            handleActivityResult(requestCode, resultCode, intent);
        });
        picker.showPopupWindow();

    }

    private void handleActivityResult(int requestCode, int resultCode, Intent intent) {

        // 100 is treated as an ImagePicker result and 101 as a general file result. Any other code
        // cancels the pending callbacks so the page is not left waiting.
        switch (requestCode) {
            case 100:
                handleImageResult(resultCode, intent);
                break;
            case 101:
                handleFileResult(resultCode, intent);
                break;
            default:
                cancelCallbacks();
                break;
        }
    }

    /**
     * Null tells the WebView the choice was cancelled. Both callbacks are then cleared so neither
     * is answered twice.
     */
    public void cancelCallbacks() {

        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }

        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
    }

    // 将选中的文件回传给网页
    public void deliverUri(Uri picturePath) {

        // Only one callback is answered per call, and the array form is checked first.
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(new Uri[]{picturePath});
            multiFileCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(picturePath);
            fileCallback = null;
        }
    }

    private void handleImageResult(int resultCode, Intent intent) {
        // Only result code 1004 with data counts as a pick. An empty list cancels, and otherwise
        // only the first item's path is used.
        if (resultCode == 1004 && intent != null) {

            ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");

            if (resultList.size() == 0) {
                cancelCallbacks();
                return;
            }

            String picturePath = resultList.get(0).path;//获取图片路径，图片的完整路径

            File file = new File(picturePath);
            // The path is exposed as a content URI through the FileProvider whose authority is the
            // package name plus ".fileprovider".
            Uri result = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            deliverUri(result);
        } else {
            cancelCallbacks();
        }
    }

    private void handleFileResult(int resultCode, Intent intent) {

        // On RESULT_OK the returned URI is turned into a file path by FileUtils and wrapped again
        // as a FileProvider URI. Any other result cancels.
        if (resultCode == Activity.RESULT_OK) {

            String picturePath = FileUtils.uriToPath(getContext(), intent.getData());

            File file = new File(picturePath);
            Uri result = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

            deliverUri(result);
        } else {
            cancelCallbacks();
        }
    }

    /**
     * 选择视频
     */
    private void showVideoPicker() {

        // Needs context to be a FragmentActivity. It opens the gallery limited to videos, allows
        // one selection, and uses GlideImageLoader for thumbnails.
        PictureSelectionModel selector = PictureSelector.create((FragmentActivity) context)
                .openGallery(PictureMimeType.ofVideo());
        selector.maxSelectNum(1);
        selector.imageEngine(GlideImageLoader.getInstance());
        selector.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                //返回结果
                String picturePath = result.get(0).getPath();

                // Only the first selected video is delivered, as a FileProvider URI like the image
                // path.
                File file = new File(picturePath);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

                deliverUri(uri);
            }

            @Override
            public void onCancel() {
                //取消操作
                cancelCallbacks();
            }
        });

    }
}
