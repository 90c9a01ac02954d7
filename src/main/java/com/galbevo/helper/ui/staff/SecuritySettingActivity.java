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
import app.core.business.data.StaticResourceHolder;
import helper.home.StaticResourceLoader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 安全设置
 */
public final class SecuritySettingActivity extends BaseActivity<Presenter> {

    public TipDialog mLogoutPopup;
    public TipDialog mCleanCachePopup;
    public TipDialog mOpenGesturePopup;

    public StaticResources.StaticCommonBean staticCommonBean;
    public HashMap viewCache;
    public boolean needGesture = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        TipMsgBean tipMsgBean1 = new TipMsgBean();
        tipMsgBean1.setTipContent("是否清理缓存，清理缓存之后将重新登录");
        tipMsgBean1.setTipTitle("");
        mCleanCachePopup.setTipMsg(tipMsgBean1);
        mCleanCachePopup.setTipGravity(Gravity.CENTER);
        mCleanCachePopup.setOnButtonClickListener(v -> {
            int id = v.getId();
            if (id == R.id.ll_sure) {
                navigateToStaffMain();
                mCleanCachePopup.dismissPopup();
            } else if (id == R.id.ll_cancel) {
                mCleanCachePopup.dismissPopup();
            }
        });
        needGesture = PreferenceStore.getBoolean("IS_NEED_GESTURE", true);
        mOpenGesturePopup = new TipDialog(getContext());
        mOpenGesturePopup.setTipGravity(Gravity.CENTER);
        mOpenGesturePopup.setOnButtonClickListener(v -> {
            int id = v.getId();
            if (id == R.id.ll_sure) {
                if (needGesture) {
                    needGesture = false;
                    PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
                    RetrofitHolder.closeGesture(getContext());
                } else {
                    needGesture = true;
                    PreferenceStore.putBoolean("IS_NEED_GESTURE", true);
                    startActivity(n.a.a.d.a.a(this, GesturePwSetActivity.class, new j.j_2[]{}));
                }
                Switch switchGesture = (Switch) findCachedView(R.id.switch_gesture);
                switchGesture.setChecked(needGesture);
                mOpenGesturePopup.dismissPopup();
            } else if (id == R.id.ll_cancel) {
                mOpenGesturePopup.dismissPopup();
            }
        });
        Switch switchGesture = (Switch) findCachedView(R.id.switch_gesture);
        switchGesture.setChecked(needGesture);

        TipMsgBean tipMsgBean = new TipMsgBean();
        mLogoutPopup = new TipDialog(getContext());
        mLogoutPopup.setTipGravity(Gravity.CENTER);
        tipMsgBean.setTipContent("确定退出登录");
        mLogoutPopup.setTipMsg(tipMsgBean);
        mLogoutPopup.setOnButtonClickListener(view -> {
            int id = view.getId();
            if (id == R.id.ll_sure) {
                RetrofitHolder.logout();
                g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/helper/staffMain");
                postcard.M("type", 1);
                postcard.A();
            } else if (id == R.id.ll_cancel) {
                mLogoutPopup.dismissPopup();
            }
        });
    }

    public final void navigateToStaffMain() {
        StaticResourceHolder.Companion.clear();
        RetrofitHolder.clearCache();
        g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/helper/staffMain");
        postcard.M("type", 1);
        postcard.A();
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_change_phone) {
            g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/klm/verifyLoginPwd");
            postcard.M("type", 2);
            postcard.O("role", Role.Staff);
            postcard.A();
        } else if (id == R.id.rl_change_pwd) {
            g.c.a.a.d.a postcard2 = g.c.a.a.e.a.c().a("");
            postcard2.O("role", Role.Staff);
            postcard2.A();
        } else if (id == R.id.rl_clean_cache) {
            mCleanCachePopup.D0();
        } else if (id == R.id.fl_gesture) {
            showGesturePopup();
        } else if (id == R.id.rl_logout) {
            mLogoutPopup.D0();
        } else if (id == R.id.rl_about) {
            g.c.a.a.d.a postcard3 = g.c.a.a.e.a.c().a("/klm/aboutApp");
            StaticResources.StaticCommonBean staticCommonBean = this.staticCommonBean;
            postcard3.Q("staffUrl", staticCommonBean != null ? staticCommonBean.getSvalue() : null);
            postcard3.A();
        }
    }

    public final void showGesturePopup() {
        TipMsgBean tipMsgBean = new TipMsgBean();
        if (needGesture) {
            tipMsgBean.setTipContent("是否关闭手势密码");
        } else {
            tipMsgBean.setTipContent("是否打开手势密码");
        }
        mOpenGesturePopup.setTipMsg(tipMsgBean);
        mOpenGesturePopup.D0();
    }

    // Looks up views by id once and caches them
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        Object obj = this.viewCache.get(Integer.valueOf(id));
        if (obj == null) {
            obj = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), obj);
        }
        return (View) obj;
    }
}
