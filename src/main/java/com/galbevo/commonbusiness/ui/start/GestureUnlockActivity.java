/*
 * Asks the user to draw the stored gesture to get past the lock screen, and shows an avatar taken
 * from the HEAD_URL preference and from sticky BuddydetailBean events. A correct pattern finishes
 * the activity without setting a result. A wrong pattern of four or more cells counts toward a
 * limit of five. Reaching that limit clears the gesture requirement, the stored pattern, the
 * session and the remember-password flag, then shows a prebuilt dialog that finishes with result
 * code 110. Choosing another account does the same clearing and finishes with 110 at once.
 */
package com.galbevo.commonbusiness.ui.start;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbase.widget.LockPatternView;
import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.R2;

import app.base.BaseActivity;
import app.share.popup.TipDialog;
import app.util.misc.ImageLoader2;
import app.util.misc.RetrofitHolder;
import app.core.common.util.PatternStore;
import app.util.misc.PreferenceStore;
import app.util.misc.SpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.core.content.ContextCompat;

public class GestureUnlockActivity extends BaseActivity {

    @BindView(R2.id.iv_head)
    public ImageView ivHead;
    @BindView(R2.id.tv_gesture_unlock_prompt)
    public TextView tvGestureUnlockPrompt;
    @BindView(R2.id.lockPatternView)
    public LockPatternView lockPatternView;

    public Animation shakeAnimation;
    public PatternStore patternStore;

    public String loginName;
    public TipDialog tipDialog;

    /**
     * Counts only wrong patterns of four or more cells and is never reset while the activity
     * lives.
     */
    public int errorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersionBarColor(R.color.white, true);
        setContentView(R.layout.business_activity_gesture_unlock);
        ButterKnife.bind(this);
        // Registered after binding, because a sticky BuddydetailBean may be delivered right away
        // and its handler writes into ivHead.
        EventBus.getDefault().register(this);
        init();
        // Only builds the dialog; the fifth counted error shows it.
        showErrorDialog();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public final void showErrorDialog() {
        tipDialog = new TipDialog(getContext());
        TipMsgBean tipMsg = new TipMsgBean();
        tipMsg.setTipTitle("输入错误");
        tipMsg.setTipContent("你已连续5次输错手势，手势解锁已关闭，请重新登录。");
        tipMsg.setNeedCancel(false);
        tipMsg.setBackPressEnable(false);
        tipDialog.setTipMsgBean(tipMsg);
        // Only clicks on ll_sure react: they finish with result code 110 and then dismiss the
        // dialog.
        tipDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_sure) {
                    finishWithResult();
                    tipDialog.dismiss();
                }
            }
        });
    }

    public final void finishWithResult() {
        // 110 is what this screen returns after the gesture lock is cleared, whether by the error
        // limit or by switching accounts.
        setResult(110);
        finish();
    }

    public final void init() {
        String headUrl = SpUtils.getString("HEAD_URL");
        // An empty or missing HEAD_URL leaves ivHead as the layout sets it.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader2.loadImage(headUrl, ivHead, R.drawable.common_ic_default_head);
        }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        loginName = SpUtils.getString("LOGIN_NAME");
        patternStore = new PatternStore(getContext(), loginName);
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(false);
    }

    @OnClick(R2.id.tv_use_different_account)
    public void onViewClicked() {
        // Same clearing as the fifth counted error, without the dialog: gesture requirement off,
        // stored pattern removed, logout, remember-password off.
        PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
        patternStore.clearPattern();
        RetrofitHolder.logout();
        SpUtils.putBoolean("REMEMBER_PASSWORD", false);
        finishWithResult();
    }

    /**
     * Sticky subscription on the main thread, so the latest posted profile updates the avatar even
     * if it was posted before this activity registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BuddydetailBean buddydetailBean) {
        ImageLoader2.loadImage(buddydetailBean.getAvatarImgUrl(), ivHead, R.drawable.common_ic_default_head);
    }

    public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> list) {
        }

        @Override
        public void onPatternStart() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
            resetPrompt();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> list) {
            if (list == null) {
                return;
            }
            // The stored pattern is checked before any length rule, so the length test below
            // applies only to wrong patterns.
            if (patternStore.checkPattern(list)) {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                finish();
            } else {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Wrong patterns under four cells only show a toast and do not count toward the
                // limit.
                if (list.size() >= 4) {
                    errorCount++;
                    // errorCount 1 leaves 4 tries and the fifth counted error gives 0, which
                    // triggers the reset; a sixth or later counted error gives a negative num and
                    // leaves the prompt unchanged.
                    int num = 5 - errorCount;
                    if (num >= 0) {
                        if (num == 0) {
                            // 不需要手势密码
                            PreferenceStore.putBoolean("IS_NEED_GESTURE", false);
                            patternStore.clearPattern();
                            RetrofitHolder.logout();
                            SpUtils.putBoolean("REMEMBER_PASSWORD", false);
                            // The dialog's confirm button then finishes with result 110.
                            tipDialog.showPopupWindow();
                        } else {
                            tvGestureUnlockPrompt.setText("密码错误，还可以再输入" + num + "次");
                            tvGestureUnlockPrompt.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                            tvGestureUnlockPrompt.startAnimation(shakeAnimation);
                        }
                    }
                } else {
                    showLongToast("输入长度不够，请重试！");
                }
                // Every wrong pattern, counted or not, is cleared after 2000 ms unless a new
                // gesture starts first.
                lockPatternView.postDelayed(clearPatternRunnable, 2000L);
            }
        }

        public final void resetPrompt() {
        }

    };

    public Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };
}
