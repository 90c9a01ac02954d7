package com.galbevo.xflm.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;
import com.galbevo.xflm.widget.MyWebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import app.base.BaseFragment;
import app.util.misc.RetrofitHolder;
import app.core.base.util.DeviceUtils;
import app.core.base.util.VersionUtils;
import app.util.misc.PhotoSaver;
import app.util.misc.NetworkUtils;
import app.util.misc.SpUtils;
import app.util.misc.ToastUtils;
import app.core.common.widget.ImageMenuPopup;
import com.app.main.di.component.DaggerCommonComponent;
import com.app.main.di.module.CommonModule;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import com.orhanobut.logger.Logger;

/**
 * 加载网页的Fragment，提供错误页展示和与H5交互的方法
 */
public class WebFragment extends BaseFragment<WebFrgPresent> implements WebFrgContract.View, MyWebView.ProgressListener {

    /**
     * Argument key: newInstance writes the URL under it and onCreate reads it back.
     */
    private static final String PATH = "path";
    @BindView(io.dcloud.R.id.webview)
    public MyWebView webview;   //主webview:用来加载网址
    @BindView(R.id.my_progressBar)
    public ProgressBar myProgressBar;//进度条
    @BindView(R.id.ll_error) //见网络错误布局
    public LinearLayout llError;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so it only reflects the current load.
     * llError changes only in onPageFinished.
     */
    private boolean isError;
    /**
     * URL from the arguments. It is loaded in init and is the reference host for the bridge check.
     * It stays null if no arguments were set.
     */
    private String mPath;
    /**
     * Nulled after unbinding, because the binding throws if unbind is called twice.
     */
    private Unbinder unbinder;

    /**
     * Only the path goes into the arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static WebFragment newInstance(String title,String path) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Glide fetches the image into a cached File without decoding it. The caller shows loading
     * first, and both the success and failure callbacks hide it.
     */
    private void downLoadPic(final String picUrl) {
        Glide.with(getContext())
                .downloadOnly()
                .load(picUrl)
                .into(new CustomTarget<File>() {
                    // Left empty because this target keeps no reference to the file.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideLoading();
                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        hideLoading();
                        onSaveSuccess(resource);
                    }
                });
    }

    /**
     * Copies the cached file into the gallery. requireActivity throws if the fragment is detached
     * when the download finishes.
     */
    private void onSaveSuccess(File resource) {
        PhotoSaver.INSTANCE.copyFileToGallery(resource, requireActivity());
    }

    /**
     * Wired to the reload text and the back icon by the generated binding. A reload runs
     * onPageStarted again, which clears isError, so a successful reload hides the error panel in
     * onPageFinished.
     */
    @OnClick({R.id.tv_reload, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reload: //重新加载
                webview.reload();
                break;
            case R.id.iv_back: //返回退出界面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Progress can still arrive after onDestroyView has unbound the views.
        if (myProgressBar == null || webview == null) {
            return;
        }
        // For example, 40 shows the bar at 40, 100 hides it, and 10 on the next load shows it
        // again.
        if (newProgress == 100) {
            myProgressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == myProgressBar.getVisibility()) {
                myProgressBar.setVisibility(View.VISIBLE);
            }
            myProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Has no null check, so callers check canGoBack first.
     */
    public void goBack() {
        webview.goBack();
    }

    public boolean canGoBack() {
        // Returns false once the views are unbound.
        return webview != null && webview.canGoBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPath must be set here, before onCreateView runs init and loads it.
        if (getArguments() != null) {
            mPath = getArguments().getString(PATH);
        }
    }

    @Override
    public void initInjector() {
        // Builds the component with a CommonModule that wraps this fragment, then injects this
        // fragment's dependencies.
        DaggerCommonComponent.Builder builder = DaggerCommonComponent.builder();
        builder.commonModule(new CommonModule(this));
        builder.build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web, container, false);
        // Binding must come before init, because init dereferences webview.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        webview.loadUrl(mPath); //地址
        webview.setProgressListener(this); //监听请求进度
        webview.setWebViewClient(new FundWebViewClient(webview)); //重写标识
        initJsNeedMethod(); //与H5需要交互的方法
        setListener();
    }

    private void initJsNeedMethod() {
        // The page calls "getCommonParams" and gets a JSON string of session and device fields.
        webview.registerHandler("getCommonParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // Replies only when the current page's host matches mPath's host, ignoring case.
                // Otherwise it returns without calling jsCallback, so the page's callback never
                // fires.
                if (!isSameHostAsPath(webview.getUrl())) {
                    return;
                }
                // Values are read on each call, so they follow the current login state.
                Map<String, Object> jsonData = new HashMap<>();
                jsonData.put("accessToken", SpUtils.getAccessToken());
                jsonData.put("buddyNo", SpUtils.getString("BUDDY_NO"));
                jsonData.put("loginName", SpUtils.getString("LOGIN_NAME"));
                jsonData.put("sysSource", "Android");
                jsonData.put("channel", "App");
                jsonData.put("partnerCode", "10080");
                jsonData.put("clientIP", NetworkUtils.getClientIp());
                jsonData.put("deviceId", DeviceUtils.getDeviceId());
                jsonData.put("deviceToken", SpUtils.getString("PUSH_TOKEN"));
                jsonData.put("appVersion", VersionUtils.getVersionName());
                // For example, model X1 with release 12 gives "X1_12".
                jsonData.put("deviceModel", Build.MODEL + "_" + Build.VERSION.RELEASE);
                jsCallback.onCallBack(new Gson().toJson(jsonData));
            }
        });
    }

    /**
     * Compares hosts only; scheme, port and path are ignored. A null url, a null mPath or an mPath
     * without a host gives false.
     */
    private boolean isSameHostAsPath(String url) {
        if (url == null || mPath == null) {
            return false;
        }
        String host = Uri.parse(mPath).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void setListener() {
        //长按操作
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press. For other hit types it returns false,
                // which leaves the event to the WebView.
                WebView.HitTestResult hitTestResult = webview.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    showBottomDialog(hitTestResult.getExtra());
                    return true;
                }
                return false;
            }
        });
    }

    private void showBottomDialog(final String picUrl) {
        final ImageMenuPopup popBottomSelectView = new ImageMenuPopup(getContext());
        // The listener below treats position 0 as save and any other position as copy, so the
        // order here must match.
        final String[] items = {"保存图片", "拷贝地址"};
        popBottomSelectView.setOnItemClickListener(new ImageMenuPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) { //保存图片
                    // The loading shown here is hidden in downLoadPic's callbacks.
                    showLoading();
                    downLoadPic(picUrl);
                    popBottomSelectView.dismiss();
                } else { //拷贝地址
                    ClipData newUri = ClipData.newPlainText("text", picUrl);
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(newUri);
                    Toast.makeText(getContext(), "拷贝成功", Toast.LENGTH_SHORT).show();
                    popBottomSelectView.dismiss();
                }
            }
        });
        popBottomSelectView.setItems(items);
        popBottomSelectView.showPopupWindow();
    }

    @Override
    public void onDestroyView() {
        // The WebView is stopped and destroyed before unbinding, because unbind nulls the field.
        // Afterwards canGoBack returns false.
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Inner class, so it reaches the outer webview, isError and handleUrl.
     */
    public class FundWebViewClient extends BridgeWebViewClient {

        public FundWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("=== 加载的url 为 %s", url);
            String decode = url;
            try {
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //调用JS
            if (decode.startsWith("yy://return/")) {
                webview.handlerReturnData(decode);
                return true;
            } else if (decode.startsWith("yy://")) {
                webview.flushMessageQueue();
                return true;
            } else {
                return handleUrl(decode);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //正常开启进度条
            isError = false;
            //检测网络
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                ToastUtils.showLongToast("网络连接失败，请检查您的网络设置");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // An error during a load shows the panel only once that load finishes.
            if (isError) {
                llError.setVisibility(View.VISIBLE);
            } else {
                llError.setVisibility(View.GONE);
            }
        }

        /**
         * Empty override, so the superclass handling is skipped.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }

        /**
         * This older callback form reports errors for the main page. Its flag takes effect at
         * onPageFinished.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
        }

    }

    /**
     * @param url url
     * @return 是否处理了url
     */
    private boolean handleUrl(String url) {
        // When detached it returns false, so the WebView loads the URL normally.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        boolean handle = true;
        if (url.startsWith("app://")) {
            String host = Uri.parse(url).getHost();
            if (host.equals("login")) {
                //跳转登录页
                RetrofitHolder.logout();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                getActivity().finish();
            } else if (host.equals("goHomePage")) {
                //跳首页
                startActivity(new Intent(getActivity(), MainActivity.class));
            } else if (host.equals("finish")) {
                // 关闭Native Fragment 页面
                finish();
            } else if (host.equals("refreshPage")) { //App通知前端刷新页面
                // The reload runs the page callbacks again, which refreshes the progress bar and
                // the error panel.
                webview.reload();
            }
        } else {
            handle = false;
        }
        return handle;
    }



}
