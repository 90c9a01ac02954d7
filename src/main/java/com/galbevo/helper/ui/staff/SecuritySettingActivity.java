/*
 * Builds the staff security settings screen: a gesture-password switch, clear-cache, logout,
 * change-phone, change-password and about entries. init creates three confirmation dialogs once,
 * and onClick or showGesturePopup shows them later. The gesture flag lives both in the needGesture
 * field and in the IS_NEED_GESTURE preference, and every toggle writes both so they stay equal.
 * Confirming clear-cache or logout resets state and routes to the staff main page with type 1.
 * Views are fetched through findCachedView, which keeps each looked-up view in viewCache.
 */
package com.galbevo.helper.ui.staff;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.ui.start.GesturePwSetActivity;
import com.galbevo.helper.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.PreferenceStore;
import app.util.misc.RetrofitHolder;
import app.share.popup.TipDialog;
import helper.home.StaticResourceHolder;
import helper.home.StaticResourceLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

/**
 * @description 安全设置
 */
public final class SecuritySettingActivity extends BaseActivity<Presenter> {

    /**
     * Each dialog is built once in init, and its listener handles only the ll_sure and ll_cancel
     * buttons.
     */
    public TipDialog mLogoutPopup;
    public TipDialog mCleanCachePopup;
    public TipDialog mOpenGesturePopup;

    /**
     * Set asynchronously by the StaticResourceLoader callback in init, so it stays null until that
     * callback runs; tapping rl_about earlier passes a null staffUrl.
     */
    public StaticResources.StaticCommonBean staticCommonBean;
    /**
     * Raw map from view id to view, created on first use by findCachedView.
     */
    public HashMap viewCache;
    /**
     * True means the gesture password is on; init replaces this default with the stored
     * preference.
     */
    public boolean needGesture = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; sticky events already posted
        // are delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        setContentView(R.layout.helper_activity_security_setting);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "");
        init();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onMessageEvent(BuddydetailBean bean) {
    }

    public final void init() {
        StaticResourceLoader.loadResources(resourceHolder -> staticCommonBean = resourceHolder.getHelperProtocol());
        mCleanCachePopup = new TipDialog(getContext());
        TipMsgBean cleanCacheTip = new TipMsgBean();
        cleanCacheTip.setTipContent("是否清理缓存，清理缓存之后将重新登录");
        cleanCacheTip.setTipTitle("");
        mCleanCachePopup.setTipMsgBean(cleanCacheTip);
        mCleanCachePopup.setContentGravity(Gravity.CENTER);
        // Confirming clears resources and cache through navigateToStaffMain before the dialog is
        // dismissed.
        mCleanCachePopup.setOnButtonClickListener(v -> {
            int id = v.getId();
            if (id == R.id.ll_sure) {
                navigateToStaffMain();
                mCleanCachePopup.dismiss();
            } else if (id == R.id.ll_cancel) {
                mCleanCachePopup.dismiss();
            }
        });
        // Read before the listener and the switch below use it; the default true matches the
        // field's initial value.
        needGesture = PreferenceStore.getBoolean("IS_NEED_GESTURE", true);
        mOpenGesturePopup = new TipDialog(getContext());
        mOpenGesturePopup.setContentGravity(Gravity.CENTER);
        mOpenGesturePopup.setOnButtonClickListener(v -> {
            int id = v.getId();
            if (id == R.id.ll_sure) {
                // Confirm toggles the current state: when on, it stores false and calls
                // RetrofitHolder.disableGesture; when off, it stores true and opens
                // GesturePwSetActivity to set a pattern.
                if (needGesture) {
                    needGesture = false;
                    PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
                    RetrofitHolder.disableGesture(getContext());
                } else {
                    needGesture = true;
                    PreferenceStore.putBoolean("IS_NEED_GESTURE", true);
                    startActivity(AnkoInternals.createIntent(this, GesturePwSetActivity.class, new kotlin.Pair[]{}));
                }
                // The switch is not bound to the field, so it is re-synced after either branch.
                Switch switchGesture = (Switch) findCachedView(R.id.switch_gesture);
                switchGesture.setChecked(needGesture);
                mOpenGesturePopup.dismiss();
            } else if (id == R.id.ll_cancel) {
                mOpenGesturePopup.dismiss();
            }
        });
        // Shows the stored state when the screen first opens.
        Switch switchGesture = (Switch) findCachedView(R.id.switch_gesture);
        switchGesture.setChecked(needGesture);

        TipMsgBean tipMsgBean = new TipMsgBean();
        mLogoutPopup = new TipDialog(getContext());
        mLogoutPopup.setContentGravity(Gravity.CENTER);
        tipMsgBean.setTipContent("确定退出登录");
        mLogoutPopup.setTipMsgBean(tipMsgBean);
        // Confirming logs out through RetrofitHolder and then takes the same route and type as
        // clear-cache.
        mLogoutPopup.setOnButtonClickListener(view -> {
            int id = view.getId();
            if (id == R.id.ll_sure) {
                RetrofitHolder.logout();
                Postcard postcard = ARouter.getInstance().build("/helper/staffMain");
                postcard.withInt("type", 1);
                postcard.navigation();
            } else if (id == R.id.ll_cancel) {
                mLogoutPopup.dismiss();
            }
        });
    }

    public final void navigateToStaffMain() {
        // Drops the held static resources and the network cache before routing to the staff main
        // page.
        StaticResourceHolder.setInstance(null);
        RetrofitHolder.clearCache();
        Postcard postcard = ARouter.getInstance().build("/helper/staffMain");
        postcard.withInt("type", 1);
        postcard.navigation();
    }

    /**
     * Dispatches on the clicked view's id: the gesture, clean-cache and logout rows show the
     * prebuilt dialogs, and the others build ARouter routes.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_change_phone) {
            Postcard postcard = ARouter.getInstance().build("/klm/verifyLoginPwd");
            postcard.withInt("type", 2);
            postcard.withSerializable("role", Role.Staff);
            postcard.navigation();
        } else if (id == R.id.rl_change_pwd) {
            Postcard postcard = ARouter.getInstance().build("");
            postcard.withSerializable("role", Role.Staff);
            postcard.navigation();
        } else if (id == R.id.rl_clean_cache) {
            mCleanCachePopup.showPopupWindow();
        } else if (id == R.id.fl_gesture) {
            showGesturePopup();
        } else if (id == R.id.rl_logout) {
            mLogoutPopup.showPopupWindow();
        } else if (id == R.id.rl_about) {
            Postcard postcard = ARouter.getInstance().build("/klm/aboutApp");
            // Copied to a local so the null check and the read use the same value, which the async
            // loader may still not have set.
            StaticResources.StaticCommonBean staticCommonBean = this.staticCommonBean;
            postcard.withString("staffUrl", staticCommonBean != null ? staticCommonBean.getSvalue() : null);
            postcard.navigation();
        }
    }

    /**
     * The prompt is chosen at show time from needGesture, so it names the action that confirming
     * will perform, which is turning off when the flag is true.
     */
    public final void showGesturePopup() {
        TipMsgBean tipMsgBean = new TipMsgBean();
        if (needGesture) {
            tipMsgBean.setTipContent("是否关闭手势密码");
        } else {
            tipMsgBean.setTipContent("是否打开手势密码");
        }
        mOpenGesturePopup.setTipMsgBean(tipMsgBean);
        mOpenGesturePopup.showPopupWindow();
    }

    // Looks up views by id once and caches them
    public View findCachedView(int id) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null from findViewById is stored as null, so a missing id is looked up again on every
        // call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
