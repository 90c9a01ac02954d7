/*
 * Shows the security settings screen and routes each tapped row by view id, either to another
 * screen or to one of four confirmation dialogs that init() builds. Rows that need real-name
 * status read REAL_FLAG and show the verification dialog instead when the user is not verified.
 * The gesture switch mirrors the IS_NEED_GESTURE preference and changes only when the gesture
 * dialog is confirmed. onCreate registers with EventBus before init(), and a sticky
 * BuddydetailBean event fills the detail that one row reads when it builds a route.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.ui.start.GesturePwSetActivity;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;

import app.common.support.StaticResourceHolder;
import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.PreferenceStore;
import app.util.misc.RetrofitHolder;
import app.util.misc.SpUtils;
import app.share.popup.TipDialog;

import kotlin.Pair;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class SecuritySettingActivity extends BaseActivity<Presenter> {

    /**
     * Set only by onMessageEvent from the sticky EventBus event; the 2131363033 row reads its
     * password-set flag.
     */
    public BuddydetailBean buddyDetail;
    public TipDialog cleanCachePopup;
    /**
     * Overwritten from IS_NEED_GESTURE in init(); it decides both the gesture dialog's wording and
     * which way a confirm toggles.
     */
    public boolean gestureEnabled = true;
    public TipDialog openGesturePopup;
    public TipDialog logoutPopup;
    public TipDialog verifyPopup;
    /**
     * Created lazily by findCachedViewById and keyed by boxed Integer view ids.
     */
    public HashMap viewCache;

    /**
     * The clean-cache dialog calls this: it clears the static resource holder and the Retrofit
     * cache, then opens MainActivity.
     */
    public final void logout() {
        StaticResourceHolder.Companion.clear();
        RetrofitHolder.clearCache();
        Intent intent = AnkoInternals.createIntent(this, MainActivity.class, new Pair[0]);
        startActivity(intent);
    }

    /**
     * Returns 0 when REAL_FLAG was never stored. Some rows test == 1 and others test == 0, so a
     * stored 2 opens the verify screen on the 2131363024 and 2131363033 rows but shows verifyPopup
     * on the rows that test == 1.
     */
    public final int getRealFlag() {
        return SpUtils.getInt("REAL_FLAG", 0);
    }

    /**
     * Builds the dialog that tells the user to complete real-name verification; onClick shows it
     * from every row that needs a verified user.
     */
    public final void initVerifyPopup() {
        verifyPopup = new TipDialog(getContext());
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("你还未实名认证,请先实名");
        tipMsgBean.setTipSure("");
        verifyPopup.setTipMsgBean(tipMsgBean);
        verifyPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                int id = view.getId();
                // Id 2131362657 only dismisses, while 2131362691 first opens the verification
                // screen and then dismisses; any other id leaves the dialog open.
                if (id != 2131362657) {
                    if (id == 2131362691) {
                        openRealNameVerify();
                        SecuritySettingActivity.this.verifyPopup.dismiss();
                    }
                } else {
                    SecuritySettingActivity.this.verifyPopup.dismiss();
                }
            }
        });
    }

    /**
     * With gestureEnabled true the text asks whether to turn the gesture password off, otherwise
     * whether to turn it on. openGesturePopup must already exist, so init() has to run first.
     */
    public final void showGesturePopup() {
        TipMsgBean tipMsgBean = new TipMsgBean();
        if (this.gestureEnabled) {
            tipMsgBean.setTipContent("是否关闭手势密码");
        } else {
            tipMsgBean.setTipContent("是否打开手势密码");
        }
        this.openGesturePopup.setTipMsgBean(tipMsgBean);
        this.openGesturePopup.showPopupWindow();
    }

    /**
     * Builds every dialog that onClick shows and syncs the gesture switch, so it must finish
     * before any row can be tapped.
     */
    public final void init() {
        this.cleanCachePopup = new TipDialog(getContext());
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("是否清理缓存，清理缓存之后将重新登录");
        tipMsgBean.setTipTitle("");
        this.cleanCachePopup.setTipMsgBean(tipMsgBean);
        this.cleanCachePopup.setContentGravity(Gravity.CENTER);
        this.cleanCachePopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                int id = view.getId();
                if (id != 2131362657) {
                    if (id == 2131362691) {
                        logout();
                        SecuritySettingActivity.this.cleanCachePopup.dismiss();
                    }
                } else {
                    SecuritySettingActivity.this.cleanCachePopup.dismiss();
                }
            }
        });
        this.gestureEnabled = PreferenceStore.getBoolean("IS_NEED_GESTURE", true);
        this.openGesturePopup = new TipDialog(getContext());
        this.openGesturePopup.setContentGravity(Gravity.CENTER);
        this.openGesturePopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int id = view.getId();
                if (id != 2131362657) {
                    if (id == 2131362691) {
                        // Turning off writes false and calls disableGesture. Turning on writes
                        // true at once and opens GesturePwSetActivity, before any gesture has been
                        // set there.
                        if (gestureEnabled) {
                            gestureEnabled = false;
                            PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
                            RetrofitHolder.disableGesture(getContext());
                        } else {
                            gestureEnabled = true;
                            PreferenceStore.putBoolean("IS_NEED_GESTURE", true);
                            SecuritySettingActivity activity = SecuritySettingActivity.this;
                            Intent intent = AnkoInternals.createIntent(activity, GesturePwSetActivity.class, new Pair[0]);
                            activity.startActivity(intent);
                        }
                        // The switch follows the new state only after a confirm; dismissing with
                        // the other id leaves both the switch and the preference unchanged.
                        Switch gestureSwitch = (Switch) findCachedViewById(R.id.switch_gesture);
                        gestureSwitch.setChecked(gestureEnabled);
                        SecuritySettingActivity.this.openGesturePopup.dismiss();
                    }
                } else {
                    SecuritySettingActivity.this.openGesturePopup.dismiss();
                }
            }
        });
        // Shows the stored state when the screen opens.
        Switch gestureSwitch = (Switch) findCachedViewById(R.id.switch_gesture);
        gestureSwitch.setChecked(this.gestureEnabled);
        TipMsgBean logoutMsgBean = new TipMsgBean();
        this.logoutPopup = new TipDialog(getContext());
        this.logoutPopup.setContentGravity(Gravity.CENTER);
        logoutMsgBean.setTipContent("确定退出登录");
        this.logoutPopup.setTipMsgBean(logoutMsgBean);
        this.logoutPopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int id = view.getId();
                if (id != 2131362657) {
                    // Confirming logs out through RetrofitHolder and returns to MainActivity; it
                    // does not clear the static holder as logout() does.
                    if (id == 2131362691) {
                        RetrofitHolder.logout();
                        SecuritySettingActivity activity = SecuritySettingActivity.this;
                        Intent intent = AnkoInternals.createIntent(activity, MainActivity.class, new Pair[0]);
                        activity.startActivity(intent);
                    }
                } else {
                    SecuritySettingActivity.this.logoutPopup.dismiss();
                }
            }
        });
        // Built last, but onClick needs it like the other dialogs.
        initVerifyPopup();
    }

    public final void openRealNameVerify() {
        startActivity(new Intent(getContext(), VerifyRealNameActivity.class));
    }

    /**
     * Unknown ids reach default and do nothing. The VerifyLoginPwdActivity rows differ only by
     * their "type" extra: none, 2 or 3.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case 2131362256:
                showGesturePopup();
                return;
            case 2131363012:
                startActivity(AnkoInternals.createIntent(this, AboutAppActivity.class, new Pair[0]));
                return;
            case 2131363017:
                if (getRealFlag() == 1) {
                    startActivity(AnkoInternals.createIntent(this, VerifyLoginPwdActivity.class, new Pair[0]));
                    return;
                }
                this.verifyPopup.showPopupWindow();
                return;
            case 2131363018:
                if (getRealFlag() == 1) {
                    startActivity(AnkoInternals.createIntent(this, VerifyLoginPwdActivity.class, new Pair[]{new Pair<>("type", 2)}));
                    return;
                }
                this.verifyPopup.showPopupWindow();
                return;
            case 2131363019:
                startActivity(AnkoInternals.createIntent(this, ModifyPwdActivity.class, new Pair[0]));
                return;
            case 2131363020:
                this.cleanCachePopup.showPopupWindow();
                return;
            case 2131363024:
                if (getRealFlag() == 0) {
                    this.verifyPopup.showPopupWindow();
                    return;
                } else {
                    startActivity(AnkoInternals.createIntent(this, VerifyLoginPwdActivity.class, new Pair[]{new Pair<>("type", 3)}));
                    return;
                }
            case 2131363028:
                this.logoutPopup.showPopupWindow();
                return;
            case 2131363033:
                if (getRealFlag() == 0) {
                    this.verifyPopup.showPopupWindow();
                    return;
                } else {
                    // Sends type 1 when buddyDetail reports a password set and 0 otherwise, so the
                    // sticky detail event must have arrived before this row is tapped.
                    Postcard request = ARouter.getInstance().build("");
                    request.withInt("type", this.buddyDetail.isPwdSetFlag() ? 1 : 0);
                    request.navigation();
                    return;
                }
            case 2131363034:
                if (getRealFlag() == 1) {
                    startActivity(AnkoInternals.createIntent(this, RealNameInfoActivity.class, new Pair[0]));
                    return;
                }
                this.verifyPopup.showPopupWindow();
                return;
            case 2131363044:
                startActivity(AnkoInternals.createIntent(this, CancelAccountActivity.class, new Pair[0]));
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering delivers any sticky BuddydetailBean already posted, so buddyDetail can be
        // set before init() runs.
        EventBus.getDefault().register(this);
        setContentView(2131558487);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "");
        init();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The sticky flag means the latest detail posted before this screen opened is still delivered,
     * and it arrives on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(BuddydetailBean buddydetailBean) {
        this.buddyDetail = buddydetailBean;
    }

    /**
     * Looks a view up once and reuses it afterwards. A null result is stored too, but reading it
     * back gives null again, so a missing id is looked up on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
