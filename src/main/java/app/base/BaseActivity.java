/*
 * Base activity that gives screens a shared loading dialog, toasts, title-bar and status-bar
 * helpers, a double-click guard, result callbacks keyed by request code, and a gesture-lock check
 * on return. onCreate runs the initInjector hook so a subclass can fill mPresenter, then fixes
 * portrait orientation and sets the navigation bar colour. When the gesture preference is on,
 * onStop records the wall-clock HH:mm and the elapsed clock. The next onResume of the same
 * instance compares them with now and may route to the gesture unlock screen.
 * startActivityForResult stores a ResultListener by request code, onActivityResult dispatches to
 * it, and onDestroy clears the map.
 */
package app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.R;
import com.galbevo.commonbase.base.BaseApplication;
import com.umeng.message.PushAgent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.util.misc.DateUtils;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;
import app.util.misc.ToastUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class BaseActivity<T extends Presenter> extends RxAppCompatActivity implements BaseView {

    /**
     * Maps request code to callback. Both registration methods create the ArrayMap lazily, so it
     * stays null until first use. A repeated code replaces the earlier listener.
     */
    public Map<Integer, ResultListener> mActivityListeners;
    /**
     * Built on the first showLoading call and then reused; hideLoading only cancels it, so later
     * calls show the same dialog.
     */
    private Dialog mLoadingDialog;
    private TextView mLoadingText;
    /**
     * Stays null until a subclass's initInjector override performs injection, because the base
     * initInjector does nothing.
     */
    @Inject
    public T mPresenter;

    /**
     * Time and view id of the last click that isQuicklyClick accepted; mIntervalMillis is the
     * guard window in milliseconds.
     */
    public long mLastClickTime;
    public static final long mIntervalMillis = 1000;
    public int mLastClickViewId;

    /**
     * Hook for subclasses to run injection. onCreate calls it before fixing the orientation, so
     * mPresenter is already set when subclass code after super.onCreate runs.
     */
    public void initInjector() {
    }

    private void doBeforeSetcontentView() {
        initInjector();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the shared BaseApplication.callbacks collection before any
        // other base setup.
        BaseApplication.callbacks.add(this);
        // Reports an app start to the push SDK on every activity creation, using the application
        // context.
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        doBeforeSetcontentView();
        ImmersionBar.with(this).navigationBarColor(R.color.common_bg).init();
    }

    /**
     * Inflates the loading layout and keeps its text view for the two showLoading overloads. The
     * layout is wrapped in a dialog that back press can cancel but an outside touch cannot.
     */
    private void initProgressDialog() {
        View loadingView = LayoutInflater.from(this).inflate(R.layout.common_dialog_loading, null);
        mLoadingText = (TextView) loadingView.findViewById(R.id.tv_loading_dialog_text);
        mLoadingDialog = new Dialog(this, R.style.dialog);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(loadingView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showLoading() {
        if (mLoadingDialog == null) {
            initProgressDialog();
        }
        // The no-argument form hides the message text, since the reused dialog may still carry
        // text from showLoading(String).
        mLoadingText.setVisibility(View.GONE);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            // Cancel leaves mLoadingDialog set, so the same dialog is shown again next time.
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void showLongToast(String msg) {
        ToastUtils.showLongToast(msg);
    }

    /**
     * 手势密码10分钟再次验证
     */
    private boolean mIsActive = true;
    /**
     * Static, so it holds the elapsed-clock time of the most recent qualifying onStop across all
     * activities, while mIsActive is per instance. Only an instance whose own onStop ran checks it
     * on resume.
     */
    private static long sStopTime;

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after this instance's onStop cleared mIsActive. The flag is reset first, so
        // the check happens once per stop.
        if (!mIsActive) {
            mIsActive = true;
            try {
                // Any exception while reading or comparing the stored time is caught below and
                // only logged, and the unlock screen is then not opened.
                String lastTime = SpUtils.getString("GESTURE_TIME");
                String nowTime = DateUtils.formatDate(new Date(), "HH:mm");
                //时间差超过10分钟，重新弹出界面
                // HH:mm counts forward across midnight; the clock since the last stop adds the days.
                int minutes = DateUtils.getMinutesDifference(nowTime, lastTime);
                // String comparison is chronological for zero-padded HH:mm. A current time earlier
                // than the stored one means midnight passed, so the difference is taken from 1440
                // minutes.
                if (nowTime.compareTo(lastTime) < 0) {
                    minutes = 24 * 60 - minutes;
                }
                // The elapsed clock covers gaps the HH:mm strings cannot. For example, a 25-hour
                // stop gives 90000000 / 60000 = 1500 minutes, which wins over a small HH:mm
                // difference.
                minutes = Math.max(minutes, (int) ((SystemClock.elapsedRealtime() - sStopTime) / 60000));
                // The test is strictly greater than 10 minutes: 600000 ms away gives 10 and does
                // not open the unlock route, while 660000 ms gives 11 and does.
                if (minutes > 10) {
                    ARouter.getInstance()
                            .build("/hclm/gestureUnlock")
                            .navigation();
                }
            } catch (Exception e) {
                Logger.d("=== 打开手势密码 错误 %s", e.toString());
            }

        }
    }

    /**
     * Scans running processes for the one named after this package and returns on the first match.
     * It reports background when that process's importance is anything other than
     * IMPORTANCE_FOREGROUND, and returns false when no process matches.
     */
    public boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(getPackageName())) {
                Logger.d("此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + this.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.d("处于后台" + appProcess.processName);
                    return true;
                } else {
                    Logger.d("处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // IS_NEED_GESTURE counts as true when unset. The HH:mm stored here and the clock taken
        // with it are what onResume compares against.
        if (PreferenceStore.getBoolean("IS_NEED_GESTURE", true) && SpUtils.isGestureEnabled()) {
            Logger.d("=== sqq back");
            String nowTime = DateUtils.formatDate(new Date(), "HH:mm");
            SpUtils.putString("GESTURE_TIME", nowTime);
            // Stored together with GESTURE_TIME so onResume can also use elapsed time. Elapsed
            // time counts time spent asleep and does not follow wall-clock changes.
            sStopTime = SystemClock.elapsedRealtime();
            // Arms the check in this instance's next onResume.
            mIsActive = false;
        }
    }

    /**
     * Transformer that ends the stream at onDestroy, whenever it was subscribed.
     */
    @Override
    public <T> LifecycleTransformer<T> bindUntilEventDestory() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Lets RxLifecycle pick the closing event that matches the subscription time; for example, a
     * subscription made in onStart ends at onStop.
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return this.bindToLifecycle();
    }

    /**
     * Each call checks the font scale. When it is not 1, the whole configuration is replaced with
     * defaults, so text keeps the 1.0 scale whatever the system font size; otherwise resources are
     * returned untouched.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the scale through getResources before the superclass handles the new
        // configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化标题栏的返回按钮和标题
     *
     * @param isTransparent true显示返回按钮，false隐藏返回按钮
     * @param title         标题
     */
    public void initNavigationBar(boolean isTransparent, String title) {

        // Does nothing when the layout has no navigation_bar; when it has one, ll_back and
        // tv_title are expected inside it. INVISIBLE hides the back area but keeps its space in
        // the layout.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation_bar);
        if (layout != null) {
            LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.ll_back);
            mLeftLayout.setVisibility(isTransparent ? View.VISIBLE : View.INVISIBLE);
            mLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back area acts exactly like the system back key.
                    onBackPressed();
                }
            });

            TextView titleTextView = (TextView) findViewById(R.id.tv_title);
            titleTextView.setText(title);
        }
    }

    /**
     * Title-only variant that leaves the back button as the layout defines it.
     */
    public void initNavigationBar(String title) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation_bar);
        if (layout != null) {

            TextView titleTextView = (TextView) findViewById(R.id.tv_title);
            titleTextView.setText(title);
        }
    }

    /**
     * Returns the right-hand tv_right view, or null when the current layout has none.
     */
    public TextView getTextView() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_right);
        return titleTextView;
    }

    /**
     * 显示和隐藏NavigationBar
     *
     * @param isShow true为显示，false为隐藏
     */
    public void isShowNavigationBar(boolean isShow) {
        // The call is ignored when the layout has no navigation_bar; GONE also frees the bar's
        // space.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.navigation_bar);
        if (layout != null) {
            if (isShow) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 状态栏透明
     *
     * @param isDarkFont 状态栏字体是否为阴暗字体
     */
    public void setImmersionTransparent(boolean isDarkFont) {
        // Draws content under a transparent status bar; 0.2f is passed as ImmersionBar's status
        // bar alpha alongside the dark-font flag.
        ImmersionBar.with(this)
                .transparentStatusBar()  //状态栏透明
                .statusBarDarkFont(isDarkFont, 0.2f)
                .init();
    }

    /**
     * 设置状态栏颜色
     *
     * @param bgColor    状态栏颜色
     * @param isDarkFont 状态栏字体是否为阴暗字体
     */
    public void setImmersionBarColor(int bgColor, boolean isDarkFont) {

        // fitsSystemWindows pads content below the coloured status bar. Dark font is applied only
        // when requested; otherwise ImmersionBar's default is kept.
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题
                .statusBarColor(bgColor);     //状态栏颜色
        if (isDarkFont) {
            immersionBar.statusBarDarkFont(true, 0.2f).init();
        } else {
            immersionBar.init();
        }
    }


    /**
     * With no ids every view is guarded. With ids, other views return false and leave the stored
     * state untouched. Example: clicks on one view at 0, 600 and 1100 ms return false, true,
     * false, because a rejected click does not move mLastClickTime, so the window counts from the
     * last accepted click. A click on a different view is always accepted and starts a new window.
     */
    public boolean isQuicklyClick(View v, int... id) {
        //指定了id时，只对这些控件判断快速点击
        if (id.length != 0 && !isHaveView(v.getId(), id)) {
            return false;
        }

        long currentTime = new Date().getTime();
        if (v.getId() == mLastClickViewId && (currentTime - mLastClickTime) < mIntervalMillis) {
            mLastClickViewId = v.getId();
            return true;
        } else {
            mLastClickTime = currentTime;
            mLastClickViewId = v.getId();
            return false;
        }
    }

    /**
     * Linear search; an empty ids array returns false.
     */
    public boolean isHaveView(int viewId, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            if (viewId == ids[i]) return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘(可用于所有的Activity)
     */
    public void hideSoftKeyboard(Activity activity) {
        // Check if no view has focus
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 显示申请失败对话框
     */
    public void showPermissionDeniedDialog(final Activity activity, String msg) {
        //申请失败，可以通过弹出对话框，引导用户到设置中去进行设置
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户到设置页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                        // The package URI selects this app's details page in system settings, and
                        // NEW_TASK starts that page in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onDestroy() {

        // Clears the registered listeners so none is kept once the activity is destroyed.
        if (mActivityListeners != null && !mActivityListeners.isEmpty()) {
            mActivityListeners.clear();
        }
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses to react to a missing network connection.
     */
    public void showNetError(){
        //未连接网络
    }

    public void showShortToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public void showShortToast(int resId) {
        ToastUtils.showShortResToast(resId);
    }

    public  void showLongToast(int resId) {
        ToastUtils.showLongResToast(resId);
    }

    /**
     * Returns the activity itself as the Context.
     */
    public Context getContext() {
        return this;
    }

    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            initProgressDialog();
        }
        mLoadingText.setText(msg);
        mLoadingText.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    /**
     * Registers a listener without starting anything, for results of activities started elsewhere
     * with this request code.
     */
    public void addActivityListener(int requestCode, ResultListener listener) {
        if (mActivityListeners == null) {
            mActivityListeners = new ArrayMap<>();
        }
        mActivityListeners.put(requestCode, listener);
    }

    /**
     * Stores the listener before starting the activity, so the result arriving in onActivityResult
     * finds it.
     */
    public void startActivityForResult(Intent intent, int requestCode, ResultListener listener) {
        if (mActivityListeners == null) {
            mActivityListeners = new ArrayMap<>();
        }
        mActivityListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches after super, and request codes without a listener are ignored. The listener
        // stays registered for later results with the same code.
        if (mActivityListeners != null && mActivityListeners.get(requestCode) != null) {
            mActivityListeners.get(requestCode).onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A null mode throws at the switch. isSuccess is unboxed, so it must be non-null for the two
     * refresh modes. NoPullToRefresh ignores both values and only hides the loading dialog, and
     * Init falls into default.
     */
    public void closeRefreshOrLoading(RefreshMode mode, Boolean isSuccess, RefreshLayout refreshLayout) {
        switch (mode) {
            case PulltoRefresh:
                handleRefreshOrLoad(0,isSuccess,refreshLayout);
                break;
            case LoadMore:
                handleRefreshOrLoad(1,isSuccess,refreshLayout);
                break;
            case NoPullToRefresh:
                hideLoading();
                break;
            default:
                break;
        }
    }

    //刷新或加载更多完成时调用
    public void handleRefreshOrLoad(int type, boolean isSuccess, RefreshLayout refreshLayout) {
        // 0 finishes a pull-to-refresh and any other value finishes a load-more; refreshLayout
        // must be non-null here.
        if (type==0) {
            refreshLayout.finishRefresh(isSuccess);
        }else {
            refreshLayout.finishLoadMore(isSuccess);
        }
    }
}
