/*
 * Hosts a WebView that loads the path given to newInstance, answers the page's file-upload
 * requests with an image-selection popup, and offers save or copy on a long-pressed image or link.
 * The chrome client stores the pending upload callback in mUploadMessage or mUploadCallbackAboveL.
 * Later, selectResult and handleData settle it, either through onActivityCallBack with a
 * FileProvider Uri or through onActivityNoBack with null. Each chooser request goes to
 * WBH5FaceVerifySDK first, which may take it over. Setup runs from onCreateView, after onCreate
 * has read mPath, and onDestroyView detaches and destroys the WebView and clears the field.
 */
package com.galbevo.xflm.web;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import app.base.BaseFragment;
import app.util.misc.ToastUtils;
import app.core.common.widget.ImageMenuPopup;
import app.popup.ImageSelectPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galbevo.commonbase.base.BaseApplication;
import com.lzy.imagepicker.bean.ImageItem;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registered as the ImageSelectPopup listener in showOptions, so the popup's outcome arrives in
 * selectResult.
 */
public class AdaptWebFragment extends BaseFragment implements ImageSelectPopup.SelectListener {

    /**
     * Bundle key under which newInstance stores the page path and onCreate reads it back into
     * mPath.
     */
    private static final String PATH = "path";

    /**
     * Activity request codes; openCamera uses TAKE_PHOTO, while openAlbum passes the literal 101
     * directly, which equals CHOOSE_PHOTO.
     */
    public static final int TAKE_PHOTO = 100;
    public static final int CHOOSE_PHOTO = 101;
    /**
     * Permission request codes that onRequestPermissionsResult maps back to openCamera and
     * openAlbum.
     */
    public static final int REQUEST_CODE_CAMERA = 3;
    public static final int REQUEST_CODE_ALBUM = 4;

    /**
     * Code for the startup request made in requestPermission; it shares the value 101 with
     * CHOOSE_PHOTO, but one is a permission code and the other an activity code, so they arrive
     * through different callbacks.
     */
    private static final int PERMISSION_REQUEST = 101;

    private boolean isError;

    private String mPath;
    private String url = "";
    /**
     * Set in onCreateView and nulled in onDestroyView, so code that may run after the view is gone
     * has to check it, as canGoBack does.
     */
    public WebView webview;

    private ValueCallback<Uri> mUploadMessage; // 表单的数据信息
    /**
     * Set only in onShowFileChooser and cleared as soon as a Uri array or null is delivered, so
     * each WebView request is answered once.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL; // 5.0及以上的回调
    /**
     * Output Uri built by openCamera: a file Uri below API 24, a FileProvider content Uri from 24
     * on.
     */
    public Uri imageUri;
    private ImageSelectPopup mSelectPhotoPopup;


    /**
     * Keeps the path in the arguments bundle so it survives fragment re-creation; onCreate copies
     * it into mPath.
     */
    public static AdaptWebFragment newInstance(String path) {
        AdaptWebFragment fragment = new AdaptWebFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPath = getArguments().getString(PATH);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a layout by raw resource id and looks the WebView up by an id from the
        // io.dcloud R class, before ButterKnife binds any annotated views.
        View view = inflater.inflate(2131558621, container, false);
        webview = view.findViewById(io.dcloud.R.id.webview);
        ButterKnife.bind(this, view);
        // init relies on webview being set, so it runs only after the lookup above.
        init();
        return view;
    }

    private void init() {
        // WBH5FaceVerifySDK applies its WebView settings before the clients are attached and the
        // page is loaded.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webview, requireContext());
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadFile, acceptType, requireActivity())) {
                    return;
                }
                mUploadMessage = uploadFile;
                showOptions();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadFile, acceptType, requireActivity())) {
                    return;
                }
                mUploadMessage = uploadFile;
                showOptions();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.d("faceVerify", "accept is " + fileChooserParams.getAcceptTypes()[0] + "---url---" + webView.getUrl());
                // Returning true tells the WebView that the app now owns filePathCallback and will
                // answer it.
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, requireActivity(), fileChooserParams)) {
                    return true;
                }
                // A callback left from an earlier chooser is answered with null before being
                // replaced, so that earlier request is closed rather than left waiting.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                // Only pages whose current URL contains the fixed substring get the popup. For any
                // other page false is returned and the callback is not kept, so the WebView uses
                // its default handling.
                if (webView.getUrl().contains("wimift")) {
                    mUploadCallbackAboveL = filePathCallback;
                    showOptions();
                    return true;
                }
                return false;
            }
        });
        // The request goes through the host activity, and the page load below does not wait for
        // the user's answer.
        requestPermission();
        webview.loadUrl(mPath);
        // Page script can call exit on __JSBridge__; such methods run on a WebView background
        // thread, not the UI thread.
        webview.addJavascriptInterface(new JSInterface(), "__JSBridge__");
        setListener();
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
    }

    //支持拍照和选取相册
    private void showOptions() {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // AdaptWebActivity.
        mSelectPhotoPopup = new ImageSelectPopup((AdaptWebActivity) requireActivity(), false);
        mSelectPhotoPopup.setSelectListener(this);
        mSelectPhotoPopup.showPopupWindow();
    }

    private void setListener() {
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The hit test describes what lay under the last touch; for image and anchor types
                // getExtra holds the URL passed on.
                WebView.HitTestResult result = webview.getHitTestResult();
                //如果是图片类型或者是链接类型
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    //弹出保存图片的对话框
                    showBottomDialog(result.getExtra());
                    // Returning true consumes the long press so the WebView's own long-press
                    // handling does not also run.
                    return true;
                }
                return false;
            }
        });
    }

    //弹出底部框
    private void showBottomDialog(final String picUrl) {
        final ImageMenuPopup popBottomSelectView = new ImageMenuPopup(getContext());
        final String[] items = {"保存图片", "拷贝地址"};
        popBottomSelectView.setOnItemClickListener(new ImageMenuPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the first item, save image; any other position copies the URL to
                // the clipboard.
                if (position == 0) {
                    // RxPermissions passes the storage grant flag to saveImage; on denial the
                    // popup stays open and only a toast is shown.
                    new RxPermissions(getActivity())
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> saveImage(popBottomSelectView, picUrl, granted));
                } else {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("text", picUrl);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "拷贝成功", Toast.LENGTH_SHORT).show();
                    popBottomSelectView.dismiss();
                }
            }
        });
        popBottomSelectView.setItems(items);
        popBottomSelectView.showPopupWindow();
    }

    /**
     * Declared to throw Exception because it is called from the RxJava Consumer lambda, whose
     * accept method is declared the same way.
     */
    private void saveImage(final ImageMenuPopup popBottomSelectView, final String picUrl, Boolean granted) throws Exception {
        if (granted) {
            // The loading indicator shown here is hidden again by either Glide callback in
            // downLoadPic, success or failure.
            showLoading();
            popBottomSelectView.dismiss();
            downLoadPic(picUrl);
        } else {
            ToastUtils.showLongToast("没有存储权限");
        }
    }

    private void downLoadPic(final String picUrl) {
        // downloadOnly fetches the image into Glide's disk cache and hands back the cached File
        // rather than a decoded bitmap.
        Glide.with(getContext()).downloadOnly().load(picUrl).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                hideLoading();
                onSaveSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                hideLoading();
                Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }

            // Nothing from the resource is held, so there is nothing to release when the target is
            // cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }

    private void onSaveSuccess(File file) {
    }

    /**
     * The private constructor means only this fragment creates the bridge object, in init.
     */
    public final class JSInterface {
        private JSInterface() {
        }

        @JavascriptInterface
        public void exit() {
            finish();
        }
    }

    //判断是否能返回
    public boolean canGoBack() {
        if (webview != null) {
            return webview.canGoBack();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its parent before destroy, and the field is nulled so later
        // calls such as canGoBack see no view.
        if (webview != null) {
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
        super.onDestroyView();
    }

    //返回
    public void goBack() {
        webview.goBack();
    }

    /**
     * Hands the chosen Uri to whichever callback is pending, checking the array callback first and
     * wrapping the Uri as a one-element array; each field is cleared after use.
     */
    public void onActivityCallBack(Uri uri) {
        if (mUploadCallbackAboveL != null) {//5.0以上
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {//5.0以下
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    /**
     * Cancels every pending upload by delivering null; the page treats that as no file chosen, and
     * the callback fields are freed for the next request.
     */
    public void onActivityNoBack() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Only the SDK's face-verify result is consumed here; every other request code, TAKE_PHOTO
        // included, gets no handling in this method.
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return;
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // The same cache file is used each time, deleted and re-created empty before capture; an
        // IOException is only printed and the camera is still launched.
        File outputImage = new File(requireActivity().getExternalCacheDir(), "output_image.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From API 24 a file Uri in an Intent throws FileUriExposedException, so a FileProvider
        // Uri with authority package name plus .fileprovider is used instead.
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(outputImage);
        } else {
            imageUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".fileprovider", outputImage);
        }
        // 启动相机程序
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with TAKE_PHOTO.
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 打开相册
     */
    public void openAlbum(Activity activity) {
        // Started from the passed activity, so the result goes to that activity's
        // onActivityResult, not to this fragment.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 压缩Uri
     */
    public Uri getCompressUri(Uri uri) throws IOException {
        // Decodes a downsampled bitmap via getBitmapFormUri, inserts it into the MediaStore images
        // collection and parses the returned location string into a Uri.
        Bitmap bitmap = getBitmapFormUri(uri);
        return Uri.parse(MediaStore.Images.Media.insertImage(requireActivity().getContentResolver(), bitmap, null, null));
    }

    public Bitmap getBitmapFormUri(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = requireActivity().getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // The first pass only decodes bounds, allocating no pixels and filling outWidth and
        // outHeight; the consumed stream is closed and reopened for the real decode below.
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the stream could not be decoded as an image, so null is returned
        // before any scaling.
        if ((originalWidth == -1) || (originalHeight == -1)) {
            return null;
        }
        Log.e("缩放", originalWidth + "..." + originalHeight);
        float hh = (float) 800;//这里设置高度为800f
        float ww = (float) 800;//这里设置宽度为800f
        // 较长边超过800时按比例计算采样率，ww 随后保存采样率
        if (originalWidth > originalHeight && originalWidth > ww) {
            int be = (int) (originalWidth / ww);
            ww = be;
        } else if (originalWidth < originalHeight && originalHeight > hh) {
            int be = (int) (originalHeight / hh);
            ww = be;
        } else if (originalWidth == originalHeight && originalHeight > hh) {
            int be = (int) (originalHeight / hh);
            ww = be;
        } else {
            ww = 1;
        }
        if (ww <= 0) ww = 1;
        Log.e("缩放", (int) ww + "");
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = (int) ww;
        bitmapOptions.inDither = true;
        //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = requireActivity().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Checks only the first grant result; the camera and album codes resume the action that
        // asked for permission.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(requireActivity(), "需要同意相机拍照权限", Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_CODE_ALBUM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum(requireActivity());
                } else {
                    Toast.makeText(requireActivity(), "需要同意相册存储权限", Toast.LENGTH_LONG).show();
                }
                break;
            case PERMISSION_REQUEST:
                // For the startup request the SDK settings are applied again with the application
                // context and the url field is loaded, whatever the user chose.
                WBH5FaceVerifySDK.getInstance().setWebViewSettings(webview, BaseApplication.getInstance());
                webview.loadUrl(url);
        }
    }

    @Override
    public void selectResult(int requestCode, int resultCode, Intent data) {
        // When requestCode differs from Activity.RESULT_OK, the SDK gets the first chance, then
        // handleData; otherwise the pending upload is cancelled.
        if (requestCode != Activity.RESULT_OK) {
            if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
                return;
            }
            handleData(resultCode, data);
        } else {
            onActivityNoBack();
        }
    }

    /**
     * @param resultCode result code
     * @param rData      返回数据
     */
    private void handleData(int resultCode, Intent rData) {
        // Only result code 1004 with a data Intent is treated as a pick whose items sit under
        // extra_result_items; any other result cancels the upload.
        if (resultCode == 1004 && rData != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) rData.getSerializableExtra("extra_result_items");
            // An empty list counts as a cancel; when several images come back only the first path
            // is used.
            if (images.size() == 0) {
                onActivityNoBack();
            } else {
                String img = images.get(0).path;
                File mImgFile = new File(img);
                // Wraps the picked file in a content Uri with the same provider authority
                // openCamera uses, then delivers it to the page.
                Uri imgUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", mImgFile);
                // 传到onActivityCallBack 回传给网页
                onActivityCallBack(imgUri);
            }
        } else {
            onActivityNoBack();
        }
    }


    /**
     * Two-button dialog: camera checks CAMERA, album checks WRITE_EXTERNAL_STORAGE, and each opens
     * directly when granted or otherwise requests permission.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("上传图片")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 验证动态申请权限
                        ArrayList<String> permission = new ArrayList<>();
                        int permissionCheck1 = ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.CAMERA);

                        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED) {
                            permission.add(Manifest.permission.CAMERA);
                        }
                        boolean empty = permission.size() == 0;
                        if (empty) {
                            openCamera();
                        } else {
                            String[] permissions = permission.toArray(new String[permission.size()]);
                            // Requested through the fragment, so the answer goes to this
                            // fragment's onRequestPermissionsResult under REQUEST_CODE_CAMERA.
                            requestPermissions(permissions, REQUEST_CODE_CAMERA);
                        }
                    }
                }).setNegativeButton("系统相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // android6.0之后动态申请权限从sd卡读取照片
                int permissionCheck = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Unlike the camera path, this request goes through the activity, with
                    // REQUEST_CODE_ALBUM.
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ALBUM);
                } else {
                    openAlbum(requireActivity());// 开启相册
                }
            }
        }).show();
    }
}
