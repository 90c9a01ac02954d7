/*
 * Runs a packaged web app in the SDK's web app mode inside this activity, with static helpers that
 * open it at a given page. Each startPage overload builds a query from the stored access token,
 * buddy number and login name plus optional extra parameters, appends the page code as a fragment,
 * and passes the result as the "path" extra. onCreate stores that path and creates an EntryProxy
 * with a WebappModeListener, which starts the app, attaches its main view to the container and
 * toggles the progress bar as load events arrive. Lifecycle, result, menu and long-press events go
 * to the EntryProxy, and a delayed status bar update is cancelled on destroy.
 */
package com.galbevo.xflm.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.R;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.base.BaseApplication;

import app.config.H5Urls;
import app.base.BaseActivity;
import app.util.misc.DelayUtils;
import app.util.misc.SpUtils;
import com.orhanobut.logger.Logger;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.common.util.JSONUtil;
import io.dcloud.feature.internal.sdk.SDK;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class WebAppActivity extends BaseActivity {

	/**
	 * Assigned once in onCreate; the forwarding methods below dereference it without a null check
	 * except onConfigurationChanged.
	 */
	public EntryProxy mEntryProxy = null; // 框架入口
	private FrameLayout flContainer;
	public ProgressBar progressBar;
	/**
	 * Holds the pending 500 ms status bar delay so onDestroy can cancel it.
	 */
	private Disposable mDisposable;
	private long exitTime = 0L;

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Any font scale other than 1 is reset to a default configuration, so the system font size
		// does not change text size in this activity.
		if (res.getConfiguration().fontScale != 1) {
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	/**
	 * For code "home" and a map {a: "x y"}, the path becomes H5Urls.indexUrl +
	 * "?accessToken=T&buddyNo=B&loginName=L&a=x%20y#home", with T, B and L the encoded stored
	 * values. Keys are appended unencoded and values encoded; HashMap order decides the order of
	 * extra parameters, and an empty map adds none.
	 */
	public static void startPage(String code, HashMap<String, String> hashMap, Activity mContext) {
		StringBuilder sb = new StringBuilder();
		sb.append("?accessToken=" + Uri.encode(SpUtils.getAccessToken()));
		sb.append("&buddyNo=" + Uri.encode(SpUtils.getString("BUDDY_NO")));
		sb.append("&loginName=" + Uri.encode(SpUtils.getString("LOGIN_NAME")));
		for (Map.Entry<String, String> entry : hashMap.entrySet()) {
			sb.append("&" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
		}
		sb.append("#" + code);
		code = sb.toString();
		// The application is used only as the Intent's context; the start itself goes through the
		// passed activity.
		Intent i = new Intent(BaseApplication.getInstance(), WebAppActivity.class);
		i.putExtra("path", H5Urls.indexUrl + code);
		mContext.startActivity(i);
	}

	/**
	 * Builds the same URL as the activity overload but starts for a result, so the fragment
	 * receives requestCode; onDestroy sets the result to -1, which is Activity.RESULT_OK.
	 */
	public static void startPage(String code, HashMap<String, String> hashMap, Fragment mContext, int requestCode) {
		StringBuilder sb = new StringBuilder();
		sb.append("?accessToken=" + Uri.encode(SpUtils.getAccessToken()));
		sb.append("&buddyNo=" + Uri.encode(SpUtils.getString("BUDDY_NO")));
		sb.append("&loginName=" + Uri.encode(SpUtils.getString("LOGIN_NAME")));
		for (Map.Entry<String, String> entry : hashMap.entrySet()) {
			sb.append("&" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
		}
		sb.append("#" + code);
		code = sb.toString();
		Intent i = new Intent(mContext.getContext(), WebAppActivity.class);
		i.putExtra("path", H5Urls.indexUrl + code);
		mContext.startActivityForResult(i, requestCode);
	}

	/**
	 * Same URL as above, started without a result.
	 */
	public static void startPage(String code, HashMap<String, String> hashMap, Fragment mContext) {
		StringBuilder sb = new StringBuilder();
		sb.append("?accessToken=" + Uri.encode(SpUtils.getAccessToken()));
		sb.append("&buddyNo=" + Uri.encode(SpUtils.getString("BUDDY_NO")));
		sb.append("&loginName=" + Uri.encode(SpUtils.getString("LOGIN_NAME")));
		for (Map.Entry<String, String> entry : hashMap.entrySet()) {
			sb.append("&" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
		}
		sb.append("#" + code);
		code = sb.toString();
		Intent i = new Intent(mContext.getContext(), WebAppActivity.class);
		i.putExtra("path", H5Urls.indexUrl + code);
		mContext.startActivity(i);
	}

	/**
	 * Takes no extra parameters and starts from the application context, which is not an activity,
	 * so the new-task flag below is required.
	 */
	public static void startPage(String code) {
		String token = "?accessToken=" + Uri.encode(SpUtils.getAccessToken());
		String buddyNo = "&buddyNo=" + Uri.encode(SpUtils.getString("BUDDY_NO"));
		String name = "&loginName=" + Uri.encode(SpUtils.getString("LOGIN_NAME"));
		String page = "#" + code;
		code = token + buddyNo + name + page;
		Intent i = new Intent(BaseApplication.getInstance(), WebAppActivity.class);
		i.putExtra("path", H5Urls.indexUrl + code);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getInstance().startActivity(i);
	}

	/**
	 * Reapplies the status bar settings 500 ms after the web app's main view is shown; the
	 * Disposable from onSubscribe is stored so onDestroy can cancel a delay still pending.
	 */
	private void waitToChangeStatusBar() {
		DelayUtils.delay(500L, new DelayUtils.Callback() {
			@Override
			public void onSubscribe(Disposable d) {
				mDisposable = d;
			}

			@Override
			public void doNext(long time) {
				ImmersionBar.with(WebAppActivity.this)
						.fitsSystemWindows(true)
						.statusBarColor(2131100178)
						.statusBarDarkFont(true, 0.2f)
						.keyboardEnable(true)
						.init();
			}
		});
	}

	/**
	 * Receives core status callbacks, starts the web app and is passed as its splash provider; it
	 * holds the IApp that the load callback and the status listener read.
	 */
	public class WebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {
		public View splashView = null;
		public IApp app = null;
		public ProgressDialog pd = null;
		public Activity activity;
		public ViewGroup rootView;

		public WebappModeListener(Activity activity, final ViewGroup mRootView) {
			this.activity = activity;
			this.rootView = mRootView;
		}

		public void onCoreReady(ICore coreHandler) {
			SDK.initSDK(coreHandler);
			SDK.requestAllFeature();
			ImageLoaderUtil.initImageLoaderL(activity);
		}

		public void onCoreInitEnd(final ICore coreHandler) {
			// 加载使用HBuilderX打包的App使用的5+App运行资源；
			Map<String, String> essenParams = new HashMap<>();
			essenParams.put("url", "/msg-tips");
			String strParams = new Gson().toJson(essenParams);
			app = SDK.startWebApp(activity, "/apps/galbevo", strParams, new IWebviewStateListener() {
				@Override
				public Object onCallBack(int pType, Object pArgs) {
					switch (pType) {
						// Type -1 hands over a web view; its app's main view is bound to this
						// activity, hidden, detached from any current parent and inserted at index
						// 0 of the container, so it is drawn beneath the container's other
						// children such as the progress bar.
						case -1:
							// 获取webview对象
							IWebview iWebview = (IWebview) pArgs;
							// 获取应用的根view（ webapp的为IFrameView对象）
							IFrameView appRootView = iWebview.obtainApp().obtainWebAppRootView();
							// 获取根view的主view，（主窗口）
							View mainView = appRootView.obtainMainView();
							iWebview.obtainApp().setWebAppActivity(WebAppActivity.this);
							mainView.setVisibility(View.INVISIBLE);
							ViewParent viewParent = mainView.getParent();
							// A View can have only one parent, and addView throws
							// IllegalStateException if the main view is still attached elsewhere.
							if (viewParent != null) {
								((ViewGroup) viewParent).removeView(mainView);
							}
							// 将mainView添加到显示映射中
							rootView.addView(mainView, 0);
							progressBar.setVisibility(View.VISIBLE);
							break;
						case 1:
							// 显示主窗口并隐藏进度条
							app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							// The delayed status bar update starts only once the page is visible.
							waitToChangeStatusBar();
							break;
						case 5:
							// 隐藏进度条
							progressBar.setVisibility(View.GONE);
							break;
					}
					return null;
				}
			}, this);
			app.setIAppStatusListener(new IApp.IAppStatusListener() {
				@Override
				public String onStoped(boolean b, String s) {
					return null;
				}

				@Override
				public void onStart() {

				}

				@Override
				public boolean onStop() {
					// When the app stops, the main view added in type -1 is removed from the
					// container.
					rootView.removeView(app.obtainWebAppRootView().obtainMainView());
					return false;
				}

				@Override
				public void onPause(IApp iApp, IApp iApp1) {

				}
			});
		}

		@Override
		public void onCloseSplash() {
		}

		public boolean onCoreStop() {
			return false;
		}

		/**
		 * Returning null supplies no splash view.
		 */
		public Object onCreateSplash(Context context) {
			return null;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// As in WebActivity, super is not called, so the result goes only to the SDK.
		mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The getResources call resets the font scale before the orientation is read; any
		// exception below is printed and swallowed.
		if (newConfig.fontScale != 1) {
			getResources();
		}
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

		setContentView(2131558499);
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(2131100178)
				.autoDarkModeEnable(true)
				.keyboardEnable(true)
				.init();

		// A missing or empty path falls back to a fixed index page with the stored access token;
		// otherwise the path is stored as is and logged with the token value masked up to the next
		// & or #.
		String path = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(path)) {
			JSONUtil.launch_path = "https://h6.union-host.example/union/index.html?accessToken=" + SpUtils.getAccessToken();
		} else {
			JSONUtil.launch_path = path;
			// 打印时隐藏accessToken
			Logger.d("=== path %s", path.replaceAll("accessToken=[^&#]*", "accessToken=***"));
		}

		flContainer = findViewById(R.id.container);
		// The load callback uses this bar without a null check, so the layout must contain a view
		// with this id.
		progressBar = findViewById(io.dcloud.R.id.progressBar);

		if (null == mEntryProxy) {
			mEntryProxy = EntryProxy.init(this, new WebappModeListener(this, flContainer));
			// Unlike WebActivity, the SDK runs in WEBAPP mode here.
			mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, (menu));
	}

	@Override
	public void onDestroy() {
		// Marks the result as RESULT_OK for callers that used the requestCode overload.
		setResult(-1);
		super.onDestroy();
		// Cancels a status bar delay that is still pending, so its callback does not run against a
		// destroyed activity.
		if (mDisposable != null) {
			mDisposable.dispose();
		}
		mEntryProxy.onStop(this);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// In this class only long presses are offered to the SDK; true is returned when it
		// consumes the event, otherwise the default handling runs.
		boolean ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
		if (!ret) {
			return super.onKeyLongPress(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The whole flag value is compared, so an intent differing in any flag is forwarded to the
		// SDK.
		if (intent.getFlags() != 0x10600000) {// 不是从桌面icon重新启动
			mEntryProxy.onNewIntent(this, intent);
		}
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
}
