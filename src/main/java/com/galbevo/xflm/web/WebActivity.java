/*
 * Hosts a web page inside an SDK-managed web view in this activity and shows a progress bar while
 * it loads. onCreate records the launch path, binds views and creates an EntryProxy with a
 * WebviewModeListener; the SDK then calls that listener when its core is ready and when
 * initialisation ends, at which point a web view is created and attached to the container.
 * Lifecycle, key, menu, result and configuration events are all forwarded to the same EntryProxy,
 * so it must exist before any of them arrive. The key handlers fall back to the framework when the
 * SDK does not consume the event.
 */
package com.galbevo.xflm.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.R;
import com.gyf.immersionbar.ImmersionBar;

import app.base.BaseActivity;
import app.util.misc.SpUtils;
import com.orhanobut.logger.Logger;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.JSONUtil;
import io.dcloud.feature.internal.sdk.SDK;

public class WebActivity extends BaseActivity {


	/**
	 * Created once in onCreate; every forwarding method below dereferences it without a null check
	 * except onConfigurationChanged.
	 */
	private EntryProxy mEntryProxy;
	public FrameLayout flContainer;

	@BindView(com.galbevo.xflm.R.id.myProgressBar)
	public ProgressBar myProgressBar;

	@Override
	public Resources getResources() {
		// Any system font scale other than 1 is replaced by a default Configuration, whose
		// fontScale is 1, so text here ignores the system font size; e.g. a fontScale of 1.3 is
		// reset on the next call.
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale != 1) {
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so the result reaches only the SDK.
		mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[] {requestCode, resultCode, data});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1) {
			// Called for its side effect of resetting the font scale before the orientation is
			// read below.
			getResources();
		}
		// An exception from the SDK or from super is printed and swallowed, so a failed
		// configuration change does not end the activity.
		try {
			int orient = getResources().getConfiguration().orientation;
			if (mEntryProxy != null) {
				mEntryProxy.onConfigurationChanged(this, orient);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558498);
		ButterKnife.bind(this);

		// When this extra is missing or empty, a default index URL with the stored access token is
		// used instead.
		String path = getIntent().getStringExtra("path");

		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(2131100178)
				.statusBarDarkFont(true, 0.2f)
				.keyboardEnable(true)
				.init();

		if (TextUtils.isEmpty(path)) {
			JSONUtil.launch_path = "https://h6.union-host.example/union/index.html?accessToken=" + SpUtils.getAccessToken();
		} else {
			// The path is stored unchanged in the static JSONUtil.launch_path; only the logged
			// copy is masked, with the regex cutting the token value at the next & or #, so
			// ?accessToken=abc&x=1#p logs as ?accessToken=***&x=1#p.
			JSONUtil.launch_path = path;
			// 打印时隐藏accessToken
			Logger.d("=== path %s", path.replaceAll("accessToken=[^&#]*", "accessToken=***"));
		}

		flContainer = findViewById(R.id.container);

		// mEntryProxy starts null for each new instance, so this block runs once per activity and
		// never creates a second proxy.
		if (null == mEntryProxy) {
			FrameLayout mRootView = new FrameLayout(this);
			// The listener gets flContainer as its root view; the web view is attached there once
			// the SDK hands it over.
			mEntryProxy = EntryProxy.init(this, new WebviewModeListener(this, flContainer));
			mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
			FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			flContainer.addView(mRootView, mLayoutParams);
		}
		init();
	}

	private void init() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, (menu));
	}

	@Override
	public void onDestroy() {
		// 程序结束前释放资源
		super.onDestroy();
		// super runs first, and the SDK is stopped afterwards.
		mEntryProxy.onStop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The SDK sees each key event first; only when it returns false does the default activity
		// handling run, and a consumed event returns true. Long press and key up below follow the
		// same rule.
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[] {keyCode, event});
		if (!ret) {
			return super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[] {keyCode, event});
		if (!ret) {
			return super.onKeyLongPress(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[] {keyCode, event});
		if (!ret) {
			return super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The whole flag value is compared, not single bits, so an intent with any extra or
		// missing flag is still forwarded to the SDK.
		if (intent.getFlags() != 0x10600000) {// 不是从桌面icon重新启动
			mEntryProxy.onNewIntent(this, intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPause() {
		super.onPause();
		mEntryProxy.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mEntryProxy.onResume(this);
	}

	/**
	 * Receives the SDK's core status callbacks and holds the created IWebview, which the layout
	 * listener and the load callback both read.
	 */
	public class WebviewModeListener implements ICore.ICoreStatusListener {
		public LinearLayout btns = null;
		public Activity activity = null;
		public ViewGroup mRootView = null;
		public IWebview webview = null;

		public WebviewModeListener(Activity activity, final ViewGroup mRootView) {
			this.activity = activity;
			this.mRootView = mRootView;
			btns = new LinearLayout(activity);
			mRootView.setBackgroundColor(0xFFFFFFFF);
			// 布局变化时通知Webview
			mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					// Layout passes before the web view exists are ignored; after that each one is
					// reported to the web view together with the container.
					if (webview != null) {
						webview.onRootViewGlobalLayout(WebviewModeListener.this.mRootView);
					}
				}
			});
		}

		public void onCoreReady(ICore coreHandler) {
			try {
				// Failures here are printed and not rethrown.
				SDK.initSDK(coreHandler);
				SDK.requestAllFeature();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onCoreInitEnd(ICore coreHandler) {
			// 获取Webview窗口；调用createWebview函数，传入程序要显示的路径、回调函数
			try {
				// The returned IWebview is stored in the field; the load callback's type 1 branch
				// reads that field, so it relies on this assignment having happened first.
				webview = SDK.createWebview(activity, "http://h5.portal-host.example/union/index.html",
						"galbevo",
						new IWebviewStateListener() {
							public Object onCallBack(int pType, Object pArgs) {
								switch (pType) {
									// Type -1 delivers the web view; its main view stays invisible
									// while attached and only type 1 makes it visible, so a partly
									// loaded page is not shown.
									case -1:
										// 获取Webview对象
										IWebview iWebview = (IWebview) pArgs;
										iWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
										// 将Webview对象显示到主容器中
										SDK.attach(mRootView, iWebview);
										iWebview.obtainWebview();
										// Remote WebView debugging is turned on only when the app
										// is built as debuggable.
										if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
											WebView.setWebContentsDebuggingEnabled(true);
										}
										break;
									case 0:
										// 显示进度条和加载框
										myProgressBar.setVisibility(View.VISIBLE);
										showLoading();
										break;
									case 3:
										// 更新进度
										if (null != myProgressBar) {//注意判空
											// pArgs is cast to Integer, so the SDK must pass
											// progress for this type as an Integer.
											myProgressBar.setProgress((Integer) pArgs);
										}
										break;
									case 1:
										// 隐藏进度条并显示页面
										myProgressBar.setVisibility(View.GONE);
										// Uses the stored field rather than pArgs.
										webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
										hideLoading();
										break;
								}
								return null;
							}
						});

			} catch (Exception e) {
				Log.e("WebActivity", e.getMessage());
			}
		}

		public boolean onCoreStop() {
			return false;
		}
	}
}
