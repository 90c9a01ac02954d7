/*
 * Hosts the main screen's four tabs (home, income, promote and my), each backed by a fragment that
 * is added to the container once and afterwards only hidden or shown. Tab changes can come from
 * bottom-bar clicks, from BuddyAccountEvent messages or from new intents, and all of them pass
 * through the show methods, which keep currentIndex, currentFragment and the tab styling in step.
 * Buddy details from the presenter refresh realFlag, which blocks the income and promote tabs
 * behind a real-name tip dialog. The first details result starts the gesture-lock check, after
 * which any pending push payload is routed. A static-resource flag switches a new-year theme, and
 * that theme also swaps the launcher entry when the app is left.
 */
package com.galbevo.xflm.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.R;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.ui.start.GesturePwSetActivity;
import com.galbevo.commonbusiness.ui.start.GestureUnlockActivity;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.login.RegisterActivity;
import com.galbevo.xflm.ui.my.VerifyRealNameActivity;
import com.umeng.message.PushAgent;

import app.base.BaseActivity;
import app.core.common.util.PatternStore;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;
import app.share.popup.TipDialog;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import com.app.module.di.component.DaggerActivityComponent;
import com.app.module.di.module.ActivityModule;
import app.event.BuddyAccountEvent;
import app.home.mvp.BuddyDetailPresenter;
import app.home.mvp.BuddyDetailView;
import app.buddy.account.BuddyEarningsFragment;
import app.push.router.PushClickHandler;
import app.home.ui.HomeKeyReceiver;
import app.home.ui.PushRouter;
import app.home.ui.TabThemeHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity<BuddyDetailPresenter> implements BuddyDetailView, HomeKeyReceiver.HomeKeyListener {

    @BindView(2131362368)
    public ImageView imgHome;

    @BindView(2131362369)
    public ImageView imgIncome;

    @BindView(2131362370)
    public ImageView imgMy;

    @BindView(2131362371)
    public ImageView imgPromote;

    @BindView(2131363880)
    public TextView txtHome;

    @BindView(2131363884)
    public TextView txtPromote;

    @BindView(2131363881)
    public TextView txtIncome;

    @BindView(2131363882)
    public TextView txtMy;

    @BindView(2131362681)
    public View llPromote;

    /**
     * Index of the visible tab: 0 home, 1 income, 2 promote, 3 my. It starts at 0 because onCreate
     * adds the home fragment first, and each show method compares against it so that reselecting
     * the current tab does nothing.
     */
    public int currentIndex = 0;
    /**
     * Last "type" extra received in onNewIntent. onResume skips the buddy-detail reload while it
     * is 1, the value that sends the user to login.
     */
    public int intentType;
    /**
     * Real-name status, where 0 means not verified. It is first read from preferences in init and
     * then overwritten by every buddy-detail result.
     */
    public int realFlag;
    public Fragment homeFragment;
    public Fragment mallFragment;
    public Fragment myPerformanceFragment;
    public Fragment myFragment;
    /**
     * Fragment currently visible. switchFragment hides it before showing the target and then
     * replaces it.
     */
    public Fragment currentFragment;
    /**
     * True only when the static resource show flag is "1". It drives the tab theme, the status-bar
     * font and the launcher entry chosen by updateNewYearAlias.
     */
    public boolean newYearEnabled;

    public TipDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558460);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Uses dark status-bar icons for the initial home tab; loadUserInfo applies this again
        // once the theme flag is known.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        mPresenter.checkHotRepairSwitch();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reports home and recent-apps presses back to this activity through onHomeKey and
        // onRecentApps; it is unregistered in onDestroy.
        helper = new HomeKeyReceiver(this, this);

        // On a fresh start all four fragments are created but only home is added; the others are
        // added by switchFragment the first time their tab is chosen.
        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance();
            mallFragment = (Fragment) ARouter.getInstance().build("/mall/home").navigation();
            myPerformanceFragment = (Fragment) ARouter.getInstance().build("/pos/MyPerformance").navigation();
            myFragment = BuddyEarningsFragment.newInstance();
            transaction.add(R.id.container, currentFragment = homeFragment, "HomeFragment").commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager has already restored any added fragments, so
            // they are looked up by tag and new ones are created only when none is found, which
            // avoids stacking duplicates in the container.
            homeFragment = getSupportFragmentManager().findFragmentByTag("HomeFragment");
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
            }

            myPerformanceFragment = getSupportFragmentManager().findFragmentByTag("MyPerformanceFragment");
            if (myPerformanceFragment == null) {
                myPerformanceFragment = (Fragment) ARouter.getInstance().build("/pos/MyPerformance").navigation();
            }
            mallFragment = getSupportFragmentManager().findFragmentByTag("MallFragment");
            if (mallFragment == null) {
                mallFragment = (Fragment) ARouter.getInstance().build("/mall/home").navigation();
            }
            myFragment = getSupportFragmentManager().findFragmentByTag("BuddyEarningsFragment");
            if (myFragment == null) {
                myFragment = BuddyEarningsFragment.newInstance();
            }
            // Home is treated as visible again, and selectTab then moves to the index saved by
            // onSaveInstanceState.
            currentFragment = homeFragment;
            selectTab(savedInstanceState.getInt("selectIndex"));
        }
        init();
        loadUserInfo();
    }

    @Override
    public void initInjector() {
        // Builds the activity component with this activity's module and injects this instance's
        // dependencies.
        DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder();
        builder.activityModule(new ActivityModule(this));
        builder.build().inject(this);
    }

    /**
     * Restores the cached real-name flag, installs the push notification click handler and
     * prepares the tip dialog. The promote entry is hidden for one fixed stored phone value or
     * while the user is unverified.
     */
    public final void init() {
        realFlag = SpUtils.getInt("REAL_FLAG", 0);
        PushAgent.getInstance(BaseApplication.getInstance()).setNotificationClickHandler(new PushClickHandler());
        initTipDialog();
        if (SpUtils.getString("PHONE").equals("13900000000")) {
            llPromote.setVisibility(View.GONE);
        }
        if (realFlag == 0) {
            llPromote.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event held by the default bus, so a later screen instance does not
        // receive stale sticky posts, and then stops delivery to this activity.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (null != helper) helper.unregister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly; exitOnBackPress needs a second press within two
        // seconds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnBackPress();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuddyAccountEvent event) {
        // Type 0 reloads buddy details, type 1 switches to the tab index carried in the data
        // (which must unbox to an int), and type 2 reloads static resources and the theme; other
        // types are ignored.
        switch (event.type) {
            case 0:
                mPresenter.loadBuddyDetail();
                break;
            case 1:
                int tabIndex = (int) event.getData();
                selectTab(tabIndex);
                break;

            case 2:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 打开实名认证页面
     */
    public static void openRealNameVerify(MainActivity activity) {
        // Static entry point used by the tip dialog's confirm button.
        activity.startVerifyRealName();
    }

    public final void startVerifyRealName() {
        startActivity(new Intent(getContext(), VerifyRealNameActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gesture-unlock screen started by checkGestureLock. Once it
        // returns, any pending push is routed, and result code 110 sends the user to login and
        // closes this screen.
        if (requestCode == 1) {
            handlePushIntent();
            if (resultCode == 110) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showBuddyDetail(BuddydetailBean data) {
        // Every result refreshes realFlag. firstLoad limits the gesture check to the first result
        // in this activity's life, even though onResume reloads details on each resume.
        realFlag = data.getRealFlag();
        if (firstLoad) {
            checkGestureLock();
            firstLoad = false;
        }
    }

    /**
     * When IS_NEED_GESTURE is true (its default) and a pattern is stored for LOGIN_NAME, the
     * unlock screen is started for request 1. Without a stored pattern, the setup screen opens
     * with TYPE 0. When gestures are off, the pending push is routed at once.
     */
    public final void checkGestureLock() {
        String loginName = SpUtils.getString("LOGIN_NAME");
        PatternStore helper = new PatternStore(BaseApplication.getInstance(), loginName);
        if (PreferenceStore.getBoolean("IS_NEED_GESTURE", true)) {
            if (helper.hasPattern()) {
                startActivityForResult(new Intent(this, GestureUnlockActivity.class), 1);
            } else {
                //没有手势密码跳转到手势密码设置
                Intent intent = new Intent(this, GesturePwSetActivity.class);
                intent.putExtra("TYPE", 0);
                startActivity(intent);
            }
        } else {
            handlePushIntent();
        }
    }

    public final void loadUserInfo() {
        // When the static resources are delivered, the theme flag is set and the tab styling and
        // status bar are applied again.
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder holder) {
                if (holder.getShowFlag() != null) {
                    // Only an svalue of exactly "1" turns the theme on. Each tab is then restyled
                    // against currentIndex so the selected tab keeps its selected look; for
                    // example, with currentIndex 2 only promote gets the selected style.
                    newYearEnabled = "1".equals(holder.getShowFlag().getSvalue());
                    TabThemeHolder.setNightMode(newYearEnabled);
                    applyTabTheme(imgHome, txtHome, 0);
                    applyTabTheme(imgIncome, txtIncome, 1);
                    applyTabTheme(imgPromote, txtPromote, 2);
                    applyTabTheme(imgMy, txtMy, 3);
                } else {
                    // Without a show flag the earlier value of newYearEnabled is kept and passed
                    // on unchanged.
                    TabThemeHolder.setNightMode(newYearEnabled);
                }

                // The status-bar font is dark in the normal theme and light when the new-year
                // theme is on.
                ImmersionBar.with(MainActivity.this)
                        .transparentStatusBar()
                        .statusBarDarkFont(!newYearEnabled, 0.2f)
                        .init();
            }
        });
    }

    private void applyTabTheme(ImageView img, TextView txt, int index) {
        // Selected or unselected styling depends only on whether index matches currentIndex.
        if (currentIndex == index) {
            TabThemeHolder.applySelected(img, txt, index);
        } else {
            TabThemeHolder.applyUnselected(img, txt, index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back as "selectIndex" in onCreate to restore the visible tab after recreation.
        outState.putInt("selectIndex", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Buddy details are reloaded on every resume so realFlag stays current, except after an
        // intent of type 1.
        if (intentType != 1) {
            mPresenter.loadBuddyDetail();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Type 1 opens login and type 2 opens register, each finishing this screen. Larger values
        // select tab type minus 3; for example, 4 selects tab 1 (income), while 7 or more maps
        // past tab 3 and selectTab ignores it. A missing extra reads as 0 and changes nothing.
        intentType = intent.getIntExtra("type", 0);
        if (intentType == 1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        if (intentType == 2) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        }
        if (intentType > 2) {
            int fragmentIndex = intentType - 3;
            selectTab(fragmentIndex);
        }
    }

    @OnClick({2131362668, 2131362681, 2131362671, 2131362678})
    public void onViewClicked(View view) {
        // Home and my always switch. Promote and income show the real-name tip instead while
        // realFlag is 0.
        if (view.getId() == 2131362668) {
            showHomeTab();
        } else if (view.getId() == 2131362681) {
            if (realFlag == 0) {
                tipDialog.showPopupWindow();
                return;
            }
            showPromoteTab();
        } else if (view.getId() == 2131362671) {
            if (realFlag == 0) {
                tipDialog.showPopupWindow();
                return;
            }
            showIncomeTab();
        } else if (view.getId() == 2131362678) {
            showMyTab();
        }
    }

    /**
     * Maps 0 to 3 onto the four show methods; any other index is ignored.
     */
    public final void selectTab(int index) {
        switch (index) {
            case 0:
                showHomeTab();
                break;
            case 1:
                showIncomeTab();
                break;
            case 2:
                showPromoteTab();
                break;
            case 3:
                showMyTab();
                break;
            default:
                break;
        }
    }

    public void showHomeTab() {
        // Each show method does nothing when its tab is already current, so a repeated click runs
        // no fragment transaction.
        if (currentIndex != 0) {
            currentIndex = 0;
            switchFragment(currentFragment, homeFragment);

            // From API 23 the light-status-bar flag gives dark status icons, and the fullscreen
            // layout flag lets home content draw under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Home passes the inverse of the theme flag, while the other three tabs always pass
            // false.
            setImmersionTransparent(!newYearEnabled);

            TabThemeHolder.applySelected(imgHome, txtHome, 0);
            TabThemeHolder.applyUnselected(imgIncome, txtIncome, 1);
            TabThemeHolder.applyUnselected(imgPromote, txtPromote, 2);
            TabThemeHolder.applyUnselected(imgMy, txtMy, 3);
        }
    }

    public void showIncomeTab() {
        if (currentIndex != 1) {
            currentIndex = 1;
            switchFragment(currentFragment, myPerformanceFragment);

            setImmersionTransparent(false);

            TabThemeHolder.applyUnselected(imgHome, txtHome, 0);
            TabThemeHolder.applySelected(imgIncome, txtIncome, 1);
            TabThemeHolder.applyUnselected(imgPromote, txtPromote, 2);
            TabThemeHolder.applyUnselected(imgMy, txtMy, 3);
        }
    }

    public void showPromoteTab() {
        if (currentIndex != 2) {
            currentIndex = 2;
            switchFragment(currentFragment, mallFragment);

            setImmersionTransparent(false);

            TabThemeHolder.applyUnselected(imgHome, txtHome, 0);
            TabThemeHolder.applyUnselected(imgIncome, txtIncome, 1);
            TabThemeHolder.applySelected(imgPromote, txtPromote, 2);
            TabThemeHolder.applyUnselected(imgMy, txtMy, 3);
        }
    }

    public void showMyTab() {
        if (currentIndex != 3) {
            currentIndex = 3;
            switchFragment(currentFragment, myFragment);

            setImmersionTransparent(false);

            TabThemeHolder.applyUnselected(imgHome, txtHome, 0);
            TabThemeHolder.applyUnselected(imgIncome, txtIncome, 1);
            TabThemeHolder.applyUnselected(imgPromote, txtPromote, 2);
            TabThemeHolder.applySelected(imgMy, txtMy, 3);
        }
    }

    public final void exitOnBackPress() {
        // Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and records
        // 10000. A press at 11500 ms is within 2000 ms, so the launcher entry is updated and the
        // screen finishes. A press at 12500 ms instead would toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            updateNewYearAlias();
            finish();
        }
    }

    public final void switchFragment(Fragment lastFragment, Fragment targetFragment) {
        // The tag is the target's simple class name. Nothing happens when the target is already
        // current. Otherwise the previous fragment is hidden rather than removed, so its state
        // survives, and the target is added on first use or simply shown; committing with state
        // loss allowed prevents an exception when a switch arrives after state was saved.
        String tag = targetFragment.getClass().getSimpleName();
        if (currentFragment != targetFragment) {
            currentFragment = targetFragment;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!targetFragment.isAdded()) {
                transaction.hide(lastFragment).add(R.id.container, targetFragment, tag).commitAllowingStateLoss();
            } else {
                transaction.hide(lastFragment).show(targetFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    public long lastBackPressTime = 0;
    /**
     * True until the first buddy-detail result has triggered the gesture check.
     */
    public boolean firstLoad = true;
    public final void handlePushIntent() {
        //如果存在消息点击跳转信息
        String pushMessage = getIntent().getStringExtra("body");
        // The body extra is blanked after routing, so later calls from onActivityResult or
        // checkGestureLock do not open the same push twice.
        if (!TextUtils.isEmpty(pushMessage)) {
            getIntent().putExtra("body", "");
            PushRouter.routePush(getContext(), pushMessage);
        }
    }

    public HomeKeyReceiver helper;

    @Override
    public void onHomeKey() {
        // Home and recent-apps both apply any pending launcher-entry change as the app leaves the
        // foreground.
        updateNewYearAlias();
    }

    @Override
    public void onRecentApps() {
        updateNewYearAlias();
    }

    public final void updateNewYearAlias() {
        // STATE_ENABLED_YEAR records which launcher entry is active, so component settings change
        // only when it disagrees with the theme. With the theme on and the stored value false,
        // SplashActivity is disabled and NewYearAlias enabled; with the theme off and the stored
        // value true this is reversed; otherwise nothing changes. DONT_KILL_APP keeps the process
        // running during the switch.
        if (newYearEnabled && !PreferenceStore.getBoolean("STATE_ENABLED_YEAR", false)) {
            PreferenceStore.putBoolean("STATE_ENABLED_YEAR", true);

            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".ui.start.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".NewYearAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } else if (!newYearEnabled && PreferenceStore.getBoolean("STATE_ENABLED_YEAR", false)) {
            PreferenceStore.putBoolean("STATE_ENABLED_YEAR", false);

            // 复原 Launcher
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".ui.start.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(this, getPackageName() + ".NewYearAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Builds the single tip dialog shared by the income and promote clicks. One button only
     * dismisses it; the other opens real-name verification and then dismisses.
     */
    public void initTipDialog() {
        tipDialog = new TipDialog(getContext());
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("你还未实名认证,请先实名");
        tipMsgBean.setTipSure("去认证");
        tipDialog.setTipMsgBean(tipMsgBean);
        tipDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (i == 2131362657) {
                    tipDialog.dismiss();
                } else if (i == 2131362691) {
                    MainActivity.openRealNameVerify(MainActivity.this);
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Static accessors for the theme flag and the dialog. The setter returns the value it has just
     * stored.
     */
    public static boolean isNewYearEnabled(MainActivity activity) {
        return activity.newYearEnabled;
    }

    public static boolean setNewYearEnabled(MainActivity activity, boolean newYearEnabled) {
        activity.newYearEnabled = newYearEnabled;
        return activity.newYearEnabled;
    }

    public static TipDialog getTipDialog(MainActivity activity) {
        return activity.tipDialog;
    }
}
